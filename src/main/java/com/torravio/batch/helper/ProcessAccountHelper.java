package com.torravio.batch.helper;

import com.torravio.common.BatchActionBean;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.SubsystemTypes;
import com.torravio.hb.persistence.acco.Tprocessbatchaccount;
import com.torravio.hb.persistence.acco.TprocessbatchaccountKey;
import com.torravio.hb.persistence.acco.view.Tprocessdateaccount;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * proceso de batch por cuenta de ahorros
 * 
 */
public class ProcessAccountHelper {
	/**
	 * Set only by the parameterized constructor; with the default constructor both stay null until
	 * assigned.
	 */
	protected Integer company;
	protected String account;

	/**
	 * Constructor por defecto
	 */
	public ProcessAccountHelper() {

	}

	/**
	 * Constructor parametrizado
	 * 
	 * @param pCompany Codigo de compania
	 * @param pAccount Cuenta
	 */
	public ProcessAccountHelper(Integer pCompany, String pAccount) {
		this.company = pCompany;
		this.account = pAccount;

	}

	/**
	 * Metodo para Guardar el proceso de batch de por cuenta
	 * 
	 * @param pAccountingdate	      Fecha Contable
	 * @param pProcesscode            Codigo de Proceso
	 * @param pAmmount                Monto
	 * @param pSubsystem              Subsistema Tipo
	 * @param pSubsystemTransaction   Subsistema Transaccion
	 * @param pTransaction            Transaccion
	 * @param pVersion                Version Transaccion
	 * @throws Exception
	 */
	public void saveTprocessviewaccount(Date pAccountingdate, String pProcesscode,
			                             BigDecimal pAmmount,SubsystemTypes pSubsystem,String pSubsystemTransaction,
			                             String pTransaction,String pVersion) throws Exception {
		BatchActionBean tpbatch;
		// Builds the row first and then saves it through the overload, so both save paths persist
		// the same way.
		tpbatch = getTprocessbatchaccount(pAccountingdate, pProcesscode, pAmmount,pSubsystem,
				                               pSubsystemTransaction, pTransaction , pVersion);
		saveTprocessviewaccount(tpbatch);
	}

	
	
	/**
	 * Metodo para guardar el proceso de batch por cuenta
	 * 
	 * @param tpbatch Objeto de proceso de batch por cuenta
	 * @throws Exception
	 */
	public void saveTprocessviewaccount(BatchActionBean tpbatch) throws Exception {
		Helper.saveOrUpdate(tpbatch);
	}

	/**
	 * Metodo para obtener si ha sido hecho el procesamiento de la cuenta esto
	 * lo hace cuando alguno de los saldos diario, mensual o anual es
	 * incompleto.
	 * 
	 * @return Tprocessdateaccount
	 * 
	 * @throws Exception
	 */
	public Tprocessdateaccount getTprocessdateaccount() throws Exception {
		// Looks up the process date view for this helper's account and company.
		return FinancialHelper.getInstance()
				.getTprocessdateaccount(account, company);
	}


	/**
	 * Método para obtener el Objeto Tprocessbatchaccount
	 * 
	 * @param pAccountingdate         Fecha Contable
	 * @param pProcesscode            Codigo de Proceso
	 * @param pAmmount                Monto
	 * @param pSubsystem              Subsistema Tipo
	 * @param pSubsystemTransaction   Subsistema Transaccion
	 * @param pTransaction            Transaccion
	 * @param pVersion                Version Transaccion
	 * @return
	 * @throws Exception
	 */
   public BatchActionBean getTprocessbatchaccount(Date pAccountingdate, String pProcesscode,
			                                      BigDecimal pAmmount,SubsystemTypes pSubsystem,String pSubsystemTransaction,
			                                      String pTransaction,String pVersion) throws Exception {
			
			TprocessbatchaccountKey key;
	
			// The key is account, company, accounting date, process code and subsystem code.
			// Saving again with the same five values targets the same row. A null subsystem fails
			// here on getCode().
			key = new TprocessbatchaccountKey(account, company, 
					                          pAccountingdate, pProcesscode, pSubsystem.getCode());
			// Amount and originating transaction (subsystem, code, version) sit outside the key.
			// These transaction fields are what the by-transaction query filters on.
			Tprocessbatchaccount tprocessbatchaccount = new Tprocessbatchaccount(key);
			tprocessbatchaccount.setMontoprocesar(pAmmount);
			tprocessbatchaccount.setCsubsistema_transaccion(pSubsystemTransaction);
			tprocessbatchaccount.setCtransaccion(pTransaction);
			tprocessbatchaccount.setVersiontransaccion(pVersion);
                       
			return tprocessbatchaccount;
   }
	
	
	/**
	 * Método para obtener la cuenta de ahorros procesadas en transacciones
	 * especificas
	 * 
	 * @param pBatchRequest Pedido batch globar para obtener
	 * @return map Mapa de cuenta de ahorros en contabilidad
	 * @throws Exception
	 */
	public Map<String, BatchActionBean> getTprocessbatchaccount(
			BatchRequest pBatchRequest) throws Exception {
		// Keyed by process code only. If rows differ just in subsystem code but share a process
		// code, the map keeps the last one in list order.
		Map<String, BatchActionBean> mprocess = new HashMap<String, BatchActionBean>();
		List<BatchActionBean> lprocess;
		
		
		lprocess = getTprocessbatchaccountByTransaction(pBatchRequest);
		// A null list means the query reported HB004, so callers get an empty map and never null.
		if (lprocess == null) {
			return mprocess;
		}

		for (BatchActionBean tprocessviewaccount : lprocess) {
			mprocess.put(((Tprocessbatchaccount) tprocessviewaccount).getPk().getCcodigoprocesar(),
					tprocessviewaccount);
		}

		return mprocess;
	}

	/**
	 * Obtiene el proceso de batch por cuenta
	 * 
	 * @param pBatchRequest Pedido batch 
	 * @return List<Tprocessbatchaccount> Lista de proceso del batch por cuenta
	 * @throws Exception
	 */
	public List<BatchActionBean> getTprocessbatchaccountByTransaction(BatchRequest pBatchRequest)
			throws Exception {
		List<BatchActionBean> lprocess = null;
		UtilHB utilHb;

		utilHb = new UtilHB();
		// Filters on the key's account, company and date plus the transaction fields taken from
		// the batch request. Subsystem and process code are not filtered.
		utilHb.setSentence(HQL_PROCESS_BATCH_ACCOUNT);
		utilHb.setString("account", account);
		utilHb.setInteger("company", company);
		utilHb.setDate("processdate", pBatchRequest.getAccountingdate());
		utilHb.setString("transactionSubsystem", pBatchRequest.getTransactionSubsystem());
		utilHb.setString("transactionCode", pBatchRequest.getTransactionCode());
		utilHb.setString("transactionVersion", pBatchRequest.getTransactionversion());
		try {
			// Error HB004 is treated as "no rows" and returns null. Any other error code is
			// rethrown.
			lprocess = utilHb.getList();
		} catch (TorravioException e) {
			if (e.getCode().compareTo("HB004") == 0) {
				return lprocess;
			} else {
				throw e;
			}
		}

		return lprocess;
	}

	/**
	 * Sentencia medinate HQL para el proceso de batch por cuenta
	 */
	private static final String HQL_PROCESS_BATCH_ACCOUNT = 
	" from com.torravio.hb.persistence.acco.Tprocessbatchaccount "
	+ " p "
	+ " where p.pk.ccuenta = :account "
	+ " and p.pk.cpersona_compania = :company "
	+ " and p.pk.fproceso = :processdate "
	+ " and p.csubsistema_transaccion = :transactionSubsystem "
	+ " and p.ctransaccion = :transactionCode "
	+ " and p.versiontransaccion = :transactionVersion ";
	   
	
}
