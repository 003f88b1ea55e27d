/*
 * Maps each subsystem code to the name of the class that runs its account batch, and builds that
 * class by reflection when asked. AccountBatchProcessor looks a code up with
 * getSubsystemBatchTypes, then calls getGenericAccountBatch on the constant it gets back.
 */
package com.torravio.batch.helper;

import com.torravio.batch.processor.GenericAccountBatch;

public enum SubsystemBatchTypes {

	VIEW("04","com.torravio.view.batch.AccountBatch"),
	TERM("05","com.torravio.batch.processor.GenericAccountBatch"),
	LOAN("06","com.torravio.batch.processor.GenericAccountBatch"),	
	INVEST("11","com.torravio.batch.processor.GenericAccountBatch"),
	ACCOUNTING("12","com.torravio.batch.processor.GenericAccountBatch"),
	ASSETS("14","com.torravio.batch.processor.GenericAccountBatch"),
	DEBIT_CARD("16","com.torravio.batch.processor.GenericAccountBatch")  ;
	
	
	private String subsystem;
	private String classsaccountname;
	
	private SubsystemBatchTypes(String pSubsystem,String pClasssaccountname)
	{
		this.subsystem = pSubsystem;
		this.classsaccountname = pClasssaccountname;
		
	}
	
	public GenericAccountBatch getGenericAccountBatch() throws Exception
		{
			// The named class must have a no-argument constructor and be castable to
			// GenericAccountBatch, or reflection or the cast throws. Each call builds a new
			// instance.
			return (GenericAccountBatch) Class.forName(classsaccountname).newInstance();
		}
	
	public static SubsystemBatchTypes getSubsystemBatchTypes(String pSubsystem) {
		
		SubsystemBatchTypes subsystemBatchTypes = null;
		
		for (SubsystemBatchTypes obj : SubsystemBatchTypes.values()) {
			// The search is linear; for example "06" matches LOAN. An unknown code leaves the
			// result null, and a null pSubsystem makes compareTo throw.
			if (obj.getSubsystem().compareTo(pSubsystem) == 0) {
				subsystemBatchTypes = obj;
				break;
			}
		}
		
		
		return subsystemBatchTypes;
    }
	
	public String getSubsystem(){
		return subsystem;
	}
	
	public String getClasssaccountname(){
		return classsaccountname;
	}


}
