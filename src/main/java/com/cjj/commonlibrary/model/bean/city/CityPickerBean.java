/*
 * Top-level response for the city picker. It extends BaseBean, so the status code and message sit
 * next to data, and the area list is nested one level down in data.areas. Each area is an
 * AreasBean, which is three levels deep. In the sample response, top-level areas have parent_id 0
 * and second-level entries carry their parent's id, e.g. id 15 under id 14. Values the server
 * sends below the third level have no field in the bean types to be read into.
 */
package com.cjj.commonlibrary.model.bean.city;

import java.util.List;

public class CityPickerBean extends BaseBean {

    /**
     * code : 200
     * msg : 数据请求成功
     * data : {"areas":[{"id":1,"name":"北京","is_hot":1,"parent_id":0,"children":[{"id":2,"name":"北京","is_hot":1,"parent_id":1,"children":[{"id":3,"name":"市辖区","is_hot":0,"parent_id":2},{"id":4,"name":"市辖区","is_hot":0,"parent_id":3}]},{"id":5,"name":"市辖县","is_hot":0,"parent_id":1}]},{"id":6,"name":"上海","is_hot":1,"parent_id":0,"children":[{"id":7,"name":"上海","is_hot":1,"parent_id":6,"children":[{"id":8,"name":"市辖区","is_hot":0,"parent_id":7},{"id":9,"name":"市辖县","is_hot":0,"parent_id":7}]}]},{"id":10,"name":"天津","is_hot":1,"parent_id":0,"children":[{"id":11,"name":"天津","is_hot":1,"parent_id":10,"children":[{"id":12,"name":"市辖区","is_hot":0,"parent_id":11},{"id":13,"name":"市辖县","is_hot":0,"parent_id":11}]}]},{"id":14,"name":"重庆","is_hot":1,"parent_id":0,"children":[{"id":15,"name":"重庆","is_hot":1,"parent_id":14,"children":[{"id":19,"name":"万州区","is_hot":0,"parent_id":15},{"id":20,"name":"涪陵区","is_hot":0,"parent_id":15},{"id":21,"name":"渝中区","is_hot":0,"parent_id":15},{"id":22,"name":"大渡口区","is_hot":0,"parent_id":15},{"id":23,"name":"江北区","is_hot":0,"parent_id":15},{"id":24,"name":"沙坪坝区","is_hot":0,"parent_id":15},{"id":25,"name":"九龙坡区","is_hot":0,"parent_id":15},{"id":26,"name":"南岸区","is_hot":0,"parent_id":15},{"id":27,"name":"北碚区","is_hot":0,"parent_id":15},{"id":28,"name":"万盛区","is_hot":0,"parent_id":15},{"id":29,"name":"双桥区","is_hot":0,"parent_id":15},{"id":30,"name":"渝北区","is_hot":0,"parent_id":15},{"id":31,"name":"巴南区","is_hot":0,"parent_id":15},{"id":32,"name":"万州区","is_hot":0,"parent_id":15},{"id":33,"name":"涪陵区","is_hot":0,"parent_id":15},{"id":34,"name":"渝中区","is_hot":0,"parent_id":15},{"id":35,"name":"大渡口区","is_hot":0,"parent_id":15},{"id":36,"name":"江北区","is_hot":0,"parent_id":15},{"id":37,"name":"沙坪坝区","is_hot":0,"parent_id":15},{"id":38,"name":"九龙坡区","is_hot":0,"parent_id":15},{"id":39,"name":"南岸区","is_hot":0,"parent_id":15},{"id":40,"name":"北碚区","is_hot":0,"parent_id":15},{"id":41,"name":"綦江区","is_hot":0,"parent_id":15},{"id":42,"name":"渝北区","is_hot":0,"parent_id":15},{"id":43,"name":"巴南区","is_hot":0,"parent_id":15},{"id":44,"name":"黔江区","is_hot":0,"parent_id":15},{"id":45,"name":"长寿区","is_hot":0,"parent_id":15},{"id":46,"name":"地区","is_hot":0,"parent_id":15},{"id":47,"name":"万州区","is_hot":0,"parent_id":15},{"id":48,"name":"涪陵区","is_hot":0,"parent_id":15},{"id":49,"name":"渝中区","is_hot":0,"parent_id":15},{"id":50,"name":"大渡口区","is_hot":0,"parent_id":15},{"id":51,"name":"江北区","is_hot":0,"parent_id":15},{"id":52,"name":"沙坪坝区","is_hot":0,"parent_id":15},{"id":53,"name":"九龙坡区","is_hot":0,"parent_id":15},{"id":54,"name":"南岸区","is_hot":0,"parent_id":15},{"id":55,"name":"北碚区","is_hot":0,"parent_id":15},{"id":56,"name":"綦江区","is_hot":0,"parent_id":15},{"id":57,"name":"大足区","is_hot":0,"parent_id":15},{"id":58,"name":"渝北区","is_hot":0,"parent_id":15},{"id":59,"name":"巴南区","is_hot":0,"parent_id":15},{"id":60,"name":"黔江区","is_hot":0,"parent_id":15},{"id":61,"name":"长寿区","is_hot":0,"parent_id":15}]},{"id":16,"name":"重庆周边","is_hot":1,"parent_id":14,"children":[{"id":17,"name":"重庆","is_hot":1,"parent_id":16},{"id":18,"name":"重庆","is_hot":1,"parent_id":16}]}]}]}
     */


    public DataBean data;

    /**
     * Wrapper that matches the "data" object in the response.
     */
    public static class DataBean {

        /**
         * Top-level areas in response order; null if the response has no "areas" key or data is
         * absent.
         */
        public List<AreasBean> areas;
    }
}
