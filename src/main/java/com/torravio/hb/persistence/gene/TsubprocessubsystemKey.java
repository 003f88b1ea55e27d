/*
 * Eight-part key of tsubprocesosubsistema that adds company and process code to the subsystem,
 * transaction, command and fhasta parts; it has no constructor or getters.
 */
package com.torravio.hb.persistence.gene;

import com.torravio.hb.persistence.PersistenceKey;

import java.sql.Timestamp;

import javax.persistence.Embeddable;

@Embeddable
public class TsubprocessubsystemKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;

    private String csubsistema;

    private String csubsistema_transaccion;

    private String ctransaccion;

    private String versiontransaccion;

    private String ccodigoprocesar;

    private String comando;

    private Timestamp fhasta;
}
