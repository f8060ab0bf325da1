/*
 * Gives AbstractTable only a creation statement and a table name, both as decoded strings, and
 * adds no cache or row methods of its own.
 */
package com.getui.gtc.db;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.db.AbstractTable;

public class StatTable extends AbstractTable {
    @Override
    public String createSql() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return StringDecoder._se_v1("").intern();
    }
}
