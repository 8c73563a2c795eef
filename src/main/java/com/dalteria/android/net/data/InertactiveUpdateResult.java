/*
 * Maps an XML Result element into a Data string and an Info block holding a description and an
 * integer state.
 */
package com.dalteria.android.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Result")
public class InertactiveUpdateResult {

	private String Data;
	
	private Info Info;
	
	/**
	 * A non-static inner class, so an Info built in code needs an enclosing result instance.
	 */
	@XStreamAlias("Info")
	public class Info {
		private String Description;
		
		private int State;

		public String getDescription() {
			return Description;
		}

		public void setDescription(String description) {
			Description = description;
		}

		public int getState() {
			return State;
		}

		public void setState(int state) {
			State = state;
		}
		
	}
	
	/**
	 * This empty nested type only shares the name Data with the String field. getData returns the
	 * field, not this type.
	 */
	@XStreamAlias("Data")
	public static class Data {
		
	}

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}

	public Info getInfo() {
		return Info;
	}

	public void setInfo(Info info) {
		Info = info;
	}
	
	
	
}
