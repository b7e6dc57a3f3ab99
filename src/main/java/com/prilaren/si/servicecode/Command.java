package com.prilaren.si.servicecode;

/** A script command, run on a sandbox's variables. */
public interface Command {
	/**
	 * Reads and writes its variables only through the given sandbox.
	 */
	void execute(Sandbox sandbox, Object[] parameters);

	String getID();
}
