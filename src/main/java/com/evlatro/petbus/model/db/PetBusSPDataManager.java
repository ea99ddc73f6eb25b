/*
 * Lazily created singleton over SPManager whose one extra accessor reads the string stored under
 * the key token.
 */
package com.evlatro.petbus.model.db;

import com.cjj.commonlibrary.model.db.SPManager;

public class PetBusSPDataManager extends SPManager {

    /**
     * Volatile so that double-checked locking in getInstance never exposes a partly built object.
     */
    private volatile static PetBusSPDataManager instance;

    // 单例模式
    public static PetBusSPDataManager getInstance() {
        if (instance == null) {
            synchronized (PetBusSPDataManager.class) {
                if (instance == null) {
                    instance = new PetBusSPDataManager();
                }
            }
        }
        return instance;
    }

    public String getToken() {
        return getString("token");
    }


}
