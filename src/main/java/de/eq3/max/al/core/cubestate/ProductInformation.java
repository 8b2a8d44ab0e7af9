/*
 * Mutable bean holding the portal's answer to an activation check: activation and expiry dates,
 * whether to warn about expiry, shop and business details, and texts by locale. Scalar fields stay
 * false, null or zero until set; the text map exists from construction and is filled only through
 * addInformationText.
 */
package de.eq3.max.al.core.cubestate;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The portal's answer to a product activation check.
 */
public class ProductInformation {

	private boolean mock;
	private boolean activated;
	private Date activationDate;
	private Date expiryDate;
	private int daysTillExpiry;
	private boolean informAboutExpiry;
	private String webShopURI;
	private String businessName;
	/**
	 * Final and created empty, so getInformationTexts never returns null.
	 */
	private final Map<String, String> informationTexts = new HashMap<String, String>();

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

	public Date getActivationDate() {
		return this.activationDate;
	}

	public void setActivationDate(Date activationDate) {
		this.activationDate = activationDate;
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

	public boolean isInformAboutExpiry() {
		return this.informAboutExpiry;
	}

	public void setInformAboutExpiry(boolean informAboutExpiry) {
		this.informAboutExpiry = informAboutExpiry;
	}

	public String getWebShopURI() {
		return this.webShopURI;
	}

	public void setWebShopURI(String webShopURI) {
		this.webShopURI = webShopURI;
	}

	public String getBusinessName() {
		return this.businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	/**
	 * The information texts by locale.
	 */
	public Map<String, String> getInformationTexts() {
		// Returns the live map, so changes made by callers show in this object.
		return this.informationTexts;
	}

	public void addInformationText(String locale, String text) {
		// A second text for the same locale replaces the first.
		this.informationTexts.put(locale, text);
	}
}
