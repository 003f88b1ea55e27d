package com.torravio.batch.processor;

import com.torravio.common.RequestData;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.helper.SqlHelper;
import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.hb.persistence.fin.Tbalancegroupid;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks the accounting equation of a voucher: every balance group accumulated in the detail must
 * equal its opposite group, first in total and then, if enabled, per branch.
 */
public class SpecificVoucherValidator {
	private static final Logger log=LoggerFactory.getLogger(SpecificVoucherValidator.class);

	public void validate() throws Exception {
		validate(RequestData.getDetail());
	}

	public Detail validate(Detail pDetail) throws Exception {
		Map<String, BigDecimal> mGroups = getMgroups(pDetail);
		// No map or a value of another type means nothing has been accumulated, so the detail is
		// returned unchanged.
		if (mGroups == null) {
			return pDetail;
		}
		Tbalancegroupid tbalancegroup = null;
		/*
		 * Validar la ecuación contable para cada registro
		 */
		for (Iterator<String> itr = mGroups.keySet().iterator(); itr.hasNext();) {
			String group = itr.next();
			String oposed = null;

			// The plain groups "D" and "C" are each other's opposite.
			if (group.compareTo("D") == 0 || group.compareTo("C") == 0) {
				oposed = (group.compareTo("D") == 0) ? "C" : "D";
			} else {

				/*
				 * Obtener el grupo contable opuesto
				 */
				if (!group.contains("D") && !group.contains("C")) {
					// Only groups without a "D" or "C" are looked up in the balance group table.
					tbalancegroup = SqlHelper.getInstance().getBalancegroup(group);
					oposed = tbalancegroup.getCgrupobalance_contrario();
				}
				// When no opposite is known, the second character is swapped: "AD" becomes "AC",
				// and any second character other than "D" becomes "D". The group must have at
				// least two characters here.
				if (oposed == null) {
					String dc = group.substring(1, 2);
					oposed = group.substring(0, 1) + ("D".equals(dc) ? "C" : "D");
				}
			}

			/*
			 * La validación de cierre se la realiza de manera global
			 */
			validateAccountingEquation(group, oposed, mGroups);
			/*
			 * Validation by branch
			 */
			validateAccountingEquationBranch(group, oposed, pDetail);
		}
		return pDetail;
	}

	public void cleanMap() throws Exception {
		cleanMap(RequestData.getDetail());
	}

	/**
	 * Empties the shared map in place, so the next voucher starts with no balances while the field
	 * keeps the same map object.
	 */
	public void cleanMap(Detail pDetail) throws Exception {
		Map<String, BigDecimal> mGroups = getMgroups(pDetail);
		if (mGroups == null)
			return;
		mGroups.clear();
	}

	@SuppressWarnings("unchecked")
	private Map<String, BigDecimal> getMgroups(Detail pDetail) throws Exception {
		/*
		 * Obtener el objeto donde se almacenan los datos para validación
		 */
		Field control = pDetail.findFieldByNameCreate("ACCOUNTINGVALIDATOR");
		// The field is created if absent. A value that is not a map is logged and gives null,
		// which skips validation.
		Map<String, BigDecimal> mGroups = null;
		try {
			mGroups = (Map<String, BigDecimal>) control.getValue();
		} catch (ClassCastException e) {
			log.error("Errores al castearo ub objeto",e);
		}
		return mGroups;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Map<String, BigDecimal>> getMgroupsBranch(Detail pDetail) throws Exception {
		/*
		 * Obtener el objeto donde se almacenan los datos para validación
		 */
		Field control = pDetail.findFieldByNameCreate("ACCOUNTINGVALIDATORBRANCH");
		Map<String, Map<String, BigDecimal>> mGroupsBranch = null;
		try {
			mGroupsBranch = (Map<String, Map<String, BigDecimal>>) control.getValue();
		} catch (ClassCastException e) {
			log.error("Error al castear un objeto", e);
		}
		return mGroupsBranch;
	}

	/**
	 * Passes when both balances are equal by compareTo, so 10.0 and 10.00 match, or when the
	 * opposite is absent and the balance is zero. Each pair is checked once from each side because
	 * both groups are keys of the map.
	 */
	public void validateAccountingEquation(String group, String oposed, Map<String, BigDecimal> mGroups)
			throws Exception {
		BigDecimal balancegroup = mGroups.get(group);
		BigDecimal balancegroupoposed = mGroups.get(oposed);
		if (balancegroupoposed == null && balancegroup.compareTo(BigDecimal.ZERO) != 0
				|| balancegroupoposed != null && balancegroup.compareTo(balancegroupoposed) != 0) {
			throw new TorravioException("FIN015",
					"ECUACION CONTABLE NO SE CUMPLE EN LA TRANSACCION ==>{0}<==  ==>{1}<== ", new Object[] {
							balancegroup, balancegroupoposed });
		}
	}

	/**
	 * Validate by branch-office on the group
	 * 
	 * @param group,
	 *            group to validate
	 * @param oposed,
	 *            oposed group to validate
	 * @param pDetail
	 *            entity
	 * @throws Exception,
	 *             if fails the validation
	 */
	private void validateAccountingEquationBranch(String group, String oposed, Detail pDetail) throws Exception {
		// The flag is read on every call. A missing or unreadable key counts as false and turns
		// the branch check off.
		Configuration conf = PropertiesHandler.getConfig("financial");
		boolean validateBranch;
		try {
			validateBranch = conf.getBoolean("validate.branch.account");
		} catch (Exception e) {
			validateBranch = false;
		}
		/**
		 * Validate balance by branch-office
		 */
		if (validateBranch) {
			Map<String, Map<String, BigDecimal>> mGroupsBranch = getMgroupsBranch(pDetail);
			Map<String, BigDecimal> groupBranch = mGroupsBranch == null ? null : mGroupsBranch.get(group);
			Map<String, BigDecimal> oposedBranch = mGroupsBranch == null ? null : mGroupsBranch.get(oposed);
			/**
			 * Validate all branchs in the group; a group without branches is checked from its opposite
			 */
			for (Iterator<String> keybranchGroup = groupBranch == null ? Collections.<String>emptyIterator() : groupBranch.keySet().iterator(); keybranchGroup.hasNext();) {
				String branch = keybranchGroup.next();
				BigDecimal groupBalanceBranch = groupBranch == null ? BigDecimal.ZERO : groupBranch.get(branch);
				BigDecimal oposedBalanceBranch = oposedBranch == null ? null : oposedBranch.get(branch);
				/**
				 * If there's no branch in the oposite group, and the group branch balance is non zero
				 */
				if (oposedBalanceBranch == null && groupBalanceBranch.compareTo(BigDecimal.ZERO) != 0) {
					throw new TorravioException("FIN086",
							"ECUACION CONTABLE NO SE CUMPLE=>{0}: OFICINA-SUCURSAL({1}) V={2}<= =>{3}: OFICINA-SUCURSAL({4}) V={5}<=",
							new Object[] { group, branch, groupBalanceBranch, oposed, branch, oposedBalanceBranch });
				}
				/**
				 * Validate that both groups have the same balance
				 */
				if (oposedBalanceBranch != null && groupBalanceBranch.compareTo(oposedBalanceBranch) != 0) {
					throw new TorravioException("FIN086",
							"ECUACION CONTABLE NO SE CUMPLE=>{0}: OFICINA-SUCURSAL({1}) V={2}<= =>{3}: OFICINA-SUCURSAL({4}) V={5}<=",
							new Object[] { group, branch, groupBalanceBranch, oposed, branch, oposedBalanceBranch });
				}
			}
		}
	}

}
