package com.torravio.common.hb;

import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.query.Query;

/**
 * Una consulta HQL con sus parametros, ejecutada en la sesion del hilo actual.
 */
public class UtilHB {

    private String sentence;

    private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();

    private boolean readonly;

    public void setSentence(String pSentence) {
        this.sentence = pSentence;
    }

    public void setString(String pName, String pValue) {
        parameters.put(pName, pValue);
    }

    public void setInteger(String pName, Integer pValue) {
        parameters.put(pName, pValue);
    }

    public void setDate(String pName, Date pValue) {
        parameters.put(pName, pValue);
    }

    public void setTimestamp(String pName, Timestamp pValue) {
        parameters.put(pName, pValue);
    }

    public void setReadonly(boolean pReadonly) {
        this.readonly = pReadonly;
    }

    /**
     * @return the only row, or null when there is none
     */
    public Object getObject() {
        return createQuery().uniqueResult();
    }

    /**
     * @return the rows; HB004 when there is none
     */
    public <T> List<T> getList() throws TorravioException {
        return getList(true);
    }

    /**
     * @param pRequired true to report no rows as HB004, false to return an empty list
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(boolean pRequired) throws TorravioException {
        List<T> list = (List<T>) createQuery().list();
        if (pRequired && list.isEmpty()) {
            throw new TorravioException("HB004", "NO EXISTEN REGISTROS PARA LA CONSULTA {0}", new Object[] { sentence });
        }
        return list;
    }

    private Query<?> createQuery() {
        Query<?> query = Helper.getSession().createQuery(sentence);
        parameters.forEach(query::setParameter);
        query.setReadOnly(readonly);
        return query;
    }
}
