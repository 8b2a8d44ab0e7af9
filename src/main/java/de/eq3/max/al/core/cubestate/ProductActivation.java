/*
 * Mutable bean filled through setters with the portal's answer to a product key; every field stays
 * false, null or zero until its setter runs.
 */
package de.eq3.max.al.core.cubestate;

import java.util.Date;

/**
 * The portal's answer to a product key.
 */
public class ProductActivation {

	private boolean mock;
	private boolean activated;
	private Date expiryDate;
	/**
	 * Stored exactly as given to the setter; it is not computed from expiryDate.
	 */
	private int daysTillExpiry;
	private String criteriaKeyViolation;

	public boolean isMock() {
		return this.mock;
	}

	public void setMock(boolean mock) {
		this.mock = mock;
	}

	public boolean isActivated() {
		return this.activated;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public Date getExpiryDate() {
		return this.expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public int getDaysTillExpiry() {
		return this.daysTillExpiry;
	}

	public void setDaysTillExpiry(int daysTillExpiry) {
		this.daysTillExpiry = daysTillExpiry;
	}

	public String getCriteriaKeyViolation() {
		return this.criteriaKeyViolation;
	}

	public void setCriteriaKeyViolation(String criteriaKeyViolation) {
		this.criteriaKeyViolation = criteriaKeyViolation;
	}
}
