/*
 * Builds one Hibernate SessionFactory from hibernate.cfg.xml on the first getInstance call and
 * opens new sessions from it. getInstance is synchronized so that concurrent first calls build
 * only one factory; if configuration fails, instance stays null and the next call tries again.
 */
package com.torravio.common.conectivity;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Abre las sesiones de Hibernate sobre la configuracion de hibernate.cfg.xml.
 */
public final class HbSession {

    private static HbSession instance;

    private final SessionFactory sessionFactory;

    private HbSession() {
        sessionFactory = new Configuration().configure().buildSessionFactory();
    }

    public static synchronized HbSession getInstance() {
        if (instance == null) {
            instance = new HbSession();
        }
        return instance;
    }

    public Session openSession() {
        return sessionFactory.openSession();
    }
}
