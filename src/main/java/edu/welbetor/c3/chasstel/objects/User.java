/*
 * Holds one directory person as read from the service: contact details, up to four homepages, a
 * network id, a picture file name and an optional primary department. Every field is set by the
 * constructor and only read afterwards. getImageUrl is the only accessor that derives a value, by
 * putting ChasstelConfig.IMAGE_URL in front of the stored picture name.
 */
package edu.welbetor.c3.chasstel.objects;

import edu.welbetor.c3.chasstel.config.ChasstelConfig;

public class User {
	private int id;
	private String firstName;
	private String lastName;
	private String email;
	private String primaryTitle;
	private String phone;
	private String fax;
	private String homepage;
	private String homepage2;
	private String homepage3;
	private String homepage4;
	private String role;
	private String netId;
	private String address;
	/**
	 * Only the picture's file name; getImageUrl adds the base address.
	 */
	private String image;
	// null when the service sends an empty PrimaryDept
	private Department primaryDept;
	
	/**
	 * Callers must pass all sixteen values in exactly this order. Most are Strings, so two swapped
	 * arguments still compile. Nothing is checked, so nulls are stored as they come.
	 */
	public User(int id, String firstName, String lastName, String email, String primaryTitle,
			String phone, String fax, String homepage, String homepage2, String homepage3,
			String homepage4, String role, String netId, String address, String image,
			Department primaryDept) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.primaryTitle = primaryTitle;
		this.phone = phone;
		this.fax = fax;
		this.homepage = homepage;
		this.homepage2 = homepage2;
		this.homepage3 = homepage3;
		this.homepage4 = homepage4;
		this.role = role;
		this.netId = netId;
		this.address = address;
		this.image = image;
		this.primaryDept = primaryDept;
	}

	public int getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getPrimaryTitle() {
		return primaryTitle;
	}

	public String getPhone() {
		return phone;
	}

	public String getFax() {
		return fax;
	}

	public String getHomepage() {
		return homepage;
	}

	public String getHomepage2() {
		return homepage2;
	}

	public String getHomepage3() {
		return homepage3;
	}

	public String getHomepage4() {
		return homepage4;
	}

	public String getRole() {
		return role;
	}

	public String getNetId() {
		return netId;
	}

	public String getAddress() {
		return address;
	}

	public String getImage() {
		return image;
	}

	// the full address of the user's picture, or null when there is none
	public String getImageUrl() {
		// A stored name of "sampleuser.jpg" gives IMAGE_URL followed by "sampleuser.jpg". Only
		// null gives null.
		return image == null ? null : ChasstelConfig.IMAGE_URL + image;
	}

	public Department getPrimaryDept() {
		return primaryDept;
	}
}
