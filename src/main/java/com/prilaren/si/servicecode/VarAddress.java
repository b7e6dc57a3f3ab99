package com.prilaren.si.servicecode;

/** Names a variable; addresses with the same name are the same key. */
public class VarAddress {
	private final String name;

	public VarAddress(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		// The name must not be null, since both equals and hashCode call methods on it.
		return o instanceof VarAddress && name.equals(((VarAddress) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
