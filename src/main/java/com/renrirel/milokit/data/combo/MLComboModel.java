/*
 * Wraps a loaded MLComboData together with an active flag parsed from a string and a store flag,
 * exposed through read-only getters.
 */
package com.renrirel.milokit.data.combo;

public class MLComboModel {

	private MLComboData data;
	
	private boolean active;
	private boolean store;
	private String type;
		
	public MLComboModel(MLComboData data, String active,boolean isStore) {
		super();
		this.data = data;
		// Only the exact string "1" counts as active, and any other value gives false; a null
		// argument throws NullPointerException.
		this.active = active.equals("1")?true:false;
		this.store = isStore;
	}
	
	public MLComboData getData() {
		return data;
	}

	public String getType() {
		return type;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isStore() {
		return store;
	}
}
