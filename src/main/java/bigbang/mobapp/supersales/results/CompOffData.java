/*
 * Holds four values for one date (the date, a working-hours string and two ints), all set together
 * through the only constructor.
 */
package bigbang.mobapp.supersales.results;

/**
 * Unlike the other classes here, it has no Gson annotations and is not Serializable, and its
 * package-private fields can be read directly by same-package code.
 */
public class CompOffData {


	String date, totalWorkingHours;
	int eligible,alreadyLeaveApplyed;

	public CompOffData(String date, String totalWorkingHours, int eligible, int alreadyLeaveApplyed) {
		this.date = date;
		this.totalWorkingHours = totalWorkingHours;
		this.eligible = eligible;
		this.alreadyLeaveApplyed = alreadyLeaveApplyed;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTotalWorkingHours() {
		return totalWorkingHours;
	}

	public void setTotalWorkingHours(String totalWorkingHours) {
		this.totalWorkingHours = totalWorkingHours;
	}

	public int getEligible() {
		return eligible;
	}

	public void setEligible(int eligible) {
		this.eligible = eligible;
	}

	public int getAlreadyLeaveApplyed() {
		return alreadyLeaveApplyed;
	}

	public void setAlreadyLeaveApplyed(int alreadyLeaveApplyed) {
		this.alreadyLeaveApplyed = alreadyLeaveApplyed;
	}
}
