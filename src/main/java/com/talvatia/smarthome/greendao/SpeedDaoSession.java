/*
 * Per-session container that builds the SpeedResultData DAO from a copy of the master's config and
 * registers it under the entity class.
 */
package com.talvatia.smarthome.greendao;

import com.talvatia.smarthome.model.SpeedResultData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public final class SpeedDaoSession extends AbstractDaoSession {

    private final DaoConfig speedResultDataDaoConfig;

    public final SpeedResultDataDao speedResultDataDao;

    public SpeedDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so that each session gets its own identity scope rather than
        // sharing cached entities with other sessions.
        speedResultDataDaoConfig = daoConfigMap.get(SpeedResultDataDao.class).clone();
        speedResultDataDaoConfig.initIdentityScope(type);

        speedResultDataDao = new SpeedResultDataDao(speedResultDataDaoConfig, this);

        // Registering against SpeedResultData.class lets the generic session methods find this DAO
        // for that entity type.
        registerDao(SpeedResultData.class, speedResultDataDao);
    }

}
