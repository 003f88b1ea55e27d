package com.torravio.common.conectivity;

import java.sql.Types;

import org.hibernate.dialect.H2Dialect;

/**
 * H2 with native BIGINT results, such as counts, read as BigDecimal, as the production database
 * returns them.
 */
public class TorravioH2Dialect extends H2Dialect {

    public TorravioH2Dialect() {
        registerHibernateType(Types.BIGINT, "big_decimal");
    }
}
