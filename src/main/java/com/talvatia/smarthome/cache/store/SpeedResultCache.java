/*
 * Adapts the SpeedResultData DAO to the DaoHolder base type, keyed by Long ids.
 */
package com.talvatia.smarthome.cache.store;

import com.talvatia.smarthome.base.wss.common.dao.DaoHolder;
import com.talvatia.smarthome.model.SpeedResultData;

import org.greenrobot.greendao.AbstractDao;

public final class SpeedResultCache extends DaoHolder<SpeedResultData,Long> {


    /**
     * The DAO is raw-typed, so callers must pass a DAO for SpeedResultData with Long keys.
     */
    @SuppressWarnings("unchecked")
    public SpeedResultCache(AbstractDao dao) {
        super(dao);
    }

}
