package app.storage.dao;

import android.database.Cursor;

import app.storage.model.BaseUrlModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import r0.r_2;
import r0.u_2;
import r0.z_2;

public final class BaseUrlDao_Impl extends BaseUrlDao {
    private final r_2 database;
    private final r0.j_2 insertionAdapter;
    private final r0.i_2 deletionAdapter;
    private final r0.i_2 updateAdapter;
    private final z_2 clearAllStatement;

    public BaseUrlDao_Impl(r_2 database) {
        this.database = database;
        this.insertionAdapter = new r0.j_2(database) {
            @Override
            protected String e() {
                return "INSERT OR IGNORE INTO `BaseUrlModel` (`url`,`currentBaseUrl`,`lastTimeUsage`) VALUES (?,?,?)";
            }

            @Override
            protected void i(x0.k_2 statement, Object entity) {
                bind(statement, (BaseUrlModel) entity);
            }

            protected void bind(x0.k_2 statement, BaseUrlModel entity) {
                if (entity.getUrl() == null) {
                    statement.V0(1);
                } else {
                    statement.E(1, entity.getUrl());
                }
                statement.f0(2, entity.getCurrentBaseUrl());
                statement.f0(3, entity.getLastTimeUsage());
            }
        };
        this.deletionAdapter = new r0.i_2(database) {
            @Override
            protected String e() {
                return "DELETE FROM `BaseUrlModel` WHERE `url` = ?";
            }

            @Override
            protected void i(x0.k_2 statement, Object entity) {
                bind(statement, (BaseUrlModel) entity);
            }

            protected void bind(x0.k_2 statement, BaseUrlModel entity) {
                if (entity.getUrl() == null) {
                    statement.V0(1);
                } else {
                    statement.E(1, entity.getUrl());
                }
            }
        };
        this.updateAdapter = new r0.i_2(database) {
            @Override
            protected String e() {
                return "UPDATE OR ABORT `BaseUrlModel` SET `url` = ?,`currentBaseUrl` = ?,`lastTimeUsage` = ? WHERE `url` = ?";
            }

            @Override
            protected void i(x0.k_2 statement, Object entity) {
                bind(statement, (BaseUrlModel) entity);
            }

            protected void bind(x0.k_2 statement, BaseUrlModel entity) {
                if (entity.getUrl() == null) {
                    statement.V0(1);
                } else {
                    statement.E(1, entity.getUrl());
                }
                statement.f0(2, entity.getCurrentBaseUrl());
                statement.f0(3, entity.getLastTimeUsage());
                if (entity.getUrl() == null) {
                    statement.V0(4);
                } else {
                    statement.E(4, entity.getUrl());
                }
            }
        };
        this.clearAllStatement = new z_2(database) {
            @Override
            public String e() {
                return "DELETE FROM BaseUrlModel";
            }
        };
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void clearAll() {
        this.database.d();
        x0.k_2 statement = clearAllStatement.b();
        try {
            database.e();
            try {
                statement.J();
                database.D();
            } finally {
                database.i();
            }
        } finally {
            clearAllStatement.h(statement);
        }
    }

    @Override
    public List<BaseUrlModel> loadAll() {
        final u_2 query = u_2.m("SELECT * FROM BaseUrlModel", 0);
        this.database.d();
        final Cursor cursor = v0.b_2.b(this.database, query, false, null);
        List<BaseUrlModel> result;
        try {
            int urlIndex = v0.a_2.e(cursor, "url");
            int currentBaseUrlIndex = v0.a_2.e(cursor, "currentBaseUrl");
            int lastTimeUsageIndex = v0.a_2.e(cursor, "lastTimeUsage");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                int currentBaseUrl = cursor.getInt(currentBaseUrlIndex);
                long lastTimeUsage = cursor.getLong(lastTimeUsageIndex);
                result.add(new BaseUrlModel(url, currentBaseUrl, lastTimeUsage));
            }
        } finally {
            cursor.close();
            query.O();
        }
        return result;
    }

    @Override
    public List<Long> insertAll(final List<BaseUrlModel> entities) {
        this.database.d();
        this.database.e();
        List<Long> ids;
        try {
            ids = this.insertionAdapter.l(entities);
            this.database.D();
        } finally {
            this.database.i();
        }
        return ids;
    }

    @Override
    public void replaceAll(List<BaseUrlModel> newUrls) {
        this.database.e();
        try {
            super.replaceAll(newUrls);
            this.database.D();
        } finally {
            this.database.i();
        }
    }

    @Override
    public void updateAll(final List<BaseUrlModel> updatedUrls) {
        this.database.d();
        this.database.e();
        try {
            this.updateAdapter.j(updatedUrls);
            this.database.D();
        } finally {
            this.database.i();
        }
    }
}
