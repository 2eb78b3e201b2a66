/*
 * Holds a role as an ID and a description, both null until their setters run.
 */
package bigbang.mobapp.supersales.results;

public class Role {

	private Integer ID;

	private String desc;

	public Integer getID() {
		return ID;
	}

	public void setID(Integer iD) {
		ID = iD;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
