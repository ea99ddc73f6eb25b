/*
 * Builds fixed lookup maps of LabelBean options keyed by the strings 1 to 5 (1 to 3 for fees), and
 * turns such a map into a list. Each getter builds a new HashMap on every call, so callers may
 * change the result without affecting later calls.
 */
package com.evlatro.petbus.model.dictionary;

import com.cjj.commonlibrary.model.bean.flow.LabelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PetBusDictionary {

    /**
     * 增值服务 map   key：代表每一个服务
     * @return
     */
    public static Map<String, LabelBean> getZZFWMap() {
        Map<String, LabelBean> zzfwMap = new HashMap<>();
        zzfwMap.put("1", new LabelBean("全程空调", 1, 0));
        zzfwMap.put("2", new LabelBean("拒绝放后备箱，放在后座", 2, 0));
        zzfwMap.put("3", new LabelBean("我要包车", 3, 0));
        zzfwMap.put("4", new LabelBean("需要提供笼子", 4, 0));
        zzfwMap.put("5", new LabelBean("沿途喂食喂水", 5, 0));
        return zzfwMap;
    }

    /**
     * 宠物重量
     * @return
     */
    public static Map<String, LabelBean> getPetWeightMap() {
        Map<String, LabelBean> petWeightMap = new HashMap<>();
        // The third LabelBean argument is 1 only on the first entry here and in the fee map, and 0
        // on every other entry.
        petWeightMap.put("1", new LabelBean("0-5kg", 1, 1));
        petWeightMap.put("2", new LabelBean("5-10kg", 2, 0));
        petWeightMap.put("3", new LabelBean("10-20kg", 3, 0));
        petWeightMap.put("4", new LabelBean("20-30kg", 4, 0));
        petWeightMap.put("5", new LabelBean("30kg以上", 5, 0));
        return petWeightMap;
    }

    /**
     * 其他费用
     * @return
     */
    public static Map<String, LabelBean> getOtherFreeMap() {
        Map<String, LabelBean> otherfreeMap = new HashMap<>();
        otherfreeMap.put("1", new LabelBean("高速费", 1, 1));
        otherfreeMap.put("2", new LabelBean("感谢费", 2, 0));
        otherfreeMap.put("3", new LabelBean("其它", 3, 0));
        return otherfreeMap;
    }


    /**
     * map转list
     * @return
     */
    public static List<LabelBean> mapToList(Map<String, LabelBean> zzfwMap){
        // Returns an empty list for a null or empty map. HashMap iteration order is unspecified,
        // so the list need not follow the key order.
        List<LabelBean> list = new ArrayList<>();
        if (zzfwMap != null && zzfwMap.size() > 0){
            for (Map.Entry<String, LabelBean> object : zzfwMap.entrySet()) {
                list.add(object.getValue());
            }
        }
        return list;
    }


}
