/*
 * Prints all its arguments joined with no separator as one line on standard output, first
 * replacing each VarAddress argument with the sandbox variable it points to.
 */
package com.prilaren.si.servicecode.commands.debug;

import com.prilaren.si.servicecode.Command;
import com.prilaren.si.servicecode.Sandbox;
import com.prilaren.si.servicecode.VarAddress;

public class Out implements Command {
	public static final String COMMAND_ID = "debug.out";

	@Override
	public void execute(Sandbox sandbox, Object[] parameters) {
		assert parameters.length >= 1;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parameters.length; ++i) {
			if (parameters[i] instanceof VarAddress) {
				// The resolved value is written back into the caller's array.
				parameters[i] = sandbox.getVariable((VarAddress)parameters[i]);
			}
			// A null value throws NullPointerException here.
			sb.append(parameters[i] instanceof String ? (String) parameters[i] : parameters[i].toString());
		}
		System.out.println(sb.toString());
	}

	@Override
	public String getID() {
		return COMMAND_ID;
	}
}
