package com.prilaren.si.servicecode;

import java.util.HashMap;
import java.util.Map;

/** Holds a script's variables by address. */
public class Sandbox {
	private final Map<VarAddress, Object> variables = new HashMap<VarAddress, Object>();

	/** The variable's value, or null when it is not set. */
	public Object getVariable(VarAddress address) {
		return variables.get(address);
	}

	public void setVariable(VarAddress address, Object value) {
		// A null value is stored as an entry, yet reads back the same as an unset variable.
		variables.put(address, value);
	}
}
