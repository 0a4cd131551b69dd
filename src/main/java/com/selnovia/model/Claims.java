/*
 * Holds one claim form's values and passes them between Android components as a Parcelable.
 * writeToParcel writes eight strings, and the private Parcel constructor, reached through CREATOR,
 * reads them back in the same sequence.
 */
package com.selnovia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Claims implements Parcelable {
	
	public String 	state,
					fullname,
					emailAddress,
					contactNumber,
					associationID,
					clubID;

	/**
	 * Both default to "0" for a new claim; unparceling replaces them with whatever was written,
	 * null included.
	 */
	public String 	submitterType = "0",
					incidentType = "0";

	
	public Claims() { }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(state);
		dest.writeString(fullname);
		dest.writeString(emailAddress);
		dest.writeString(associationID);
		dest.writeString(clubID);
		dest.writeString(submitterType);
		dest.writeString(incidentType);
		dest.writeString(contactNumber);
	}

	// The object to use for de-serializing.
	public static final Parcelable.Creator<Claims> CREATOR = new Parcelable.Creator<Claims>() {
		public Claims createFromParcel(Parcel in) {
			return new Claims(in);
		}

		public Claims[] newArray(int size) {
			return new Claims[size];
		}
	};


	// De-serialize Claims
	private Claims(Parcel in) {
		state						= in.readString();
		fullname					= in.readString();
		emailAddress				= in.readString();
		associationID				= in.readString();
		clubID						= in.readString();
		submitterType				= in.readString();
		incidentType				= in.readString();
		contactNumber				= in.readString();
	}
}
