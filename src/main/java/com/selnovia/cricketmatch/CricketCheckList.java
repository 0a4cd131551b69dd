/*
 * Holds one match-day checklist: home and away names and IDs, venue and date strings, eleven
 * Integer yes/no answers, declaration and email settings, a local ID and a server ID. It
 * implements Parcelable so a checklist can travel between fragments in a Bundle. writeToParcel and
 * readFromParcel must walk the fields in the same order, with all 21 String fields first and then
 * all 22 Integer fields. Integers go through writeValue and readValue so null values keep their
 * place and come back as null. The remaining methods are plain getters and setters with no checks.
 */
package com.selnovia.cricketmatch;

import android.os.Parcel;
import android.os.Parcelable;

public class CricketCheckList implements Parcelable {
	
	private String homeState;
	private String homeStateCode;
	private String homeAssociation;
	private Integer homeAssociationID;
	private String homeClub;
	private Integer homeClubID;
	private String homeTeam;
	private String homeRepName;
	private String homeRepPos;	
	
	/**
	 * The fragment shows both teams for null or 0, only the home team for 1.
	 */
	private Integer eventType;

	private String awayState;
	private String awayStateCode;
	private String awayAssociation;
	private Integer awayAssociationID;
	private String awayClub;
	private Integer awayClubID;
	private String awayTeam;
	private String awayRepName;
	private String awayRepPos;

	private String matchVenue;
	/**
	 * Parceled separately from inscpDateTime; nothing here derives one from the other.
	 */
	private String inscpDate;
	private String inscpTime;
	
	/**
	 * Parceled and exposed through getter and setter only; no logic here reads it.
	 */
	private Integer incomplete;
	/**
	 * The local database key used to find photos.
	 */
	private Integer matchDayChecklistID;
	/**
	 * This and the ten answer fields below: the fragment shows a cross for 0 and keeps the default
	 * icon for null or any other value.
	 */
	private Integer weather;
	/**
	 * Free text; the fragment shows it only when non-null and non-empty.
	 */
	private String actions;
	
	private Integer playSurface;
	private Integer visibleDebris;
	private Integer groundMarking;
	private Integer sprinklerCover;
	private Integer perimeterFences;
	private Integer boundaryMarkers;
	
	private Integer publicArea;
	private Integer playerArea;
	private Integer firstAid;
	private Integer shadeSunscreen;
	
	private Integer authorisedRep;
	/**
	 * Exactly 1 makes the fragment list the email addresses in the declaration.
	 */
	private Integer emailEnabled;
	
	private Integer decl;
	
	/**
	 * Used for display.
	 */
	private String inscpDateTime;
	private String primaryEmail;
	private String secondaryEmail;
	
	/**
	 * When null the fragment hides the email button; when set it is sent as matchDayChecklistId in
	 * the email request.
	 */
	private Integer serverID;
		
	/**
	 * Rebuilds all fields by reading them back in the order writeToParcel wrote them.
	 */
	public CricketCheckList(Parcel in){
		readFromParcel(in);
	}
	
	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public CricketCheckList(){
		
	}
	
    /**
     * Writes the value with its type, so a null field keeps its slot and reads back as null.
     */
    private void writeIntegerToParcel(Parcel dest, Integer source){
        dest.writeValue(source);
    }

    /**
     * The cast holds because writeIntegerToParcel writes only an Integer or null; an Integer needs
     * no class loader, so null is passed.
     */
    private Integer readIntegerFromParcel(Parcel in){
        return (Integer) in.readValue(null);
    }
	
	/**
	 * 0 because no field holds a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings are written first in this exact order; readFromParcel must read them in the same
		// order, since a field added here but not at the same place there shifts every later read,
		// for example homeStateCode would receive the new value.
		dest.writeString(homeState);
		dest.writeString(homeStateCode);
		dest.writeString(homeAssociation);
		dest.writeString(homeClub);
		dest.writeString(homeTeam);
		dest.writeString(homeRepName);
		dest.writeString(homeRepPos);
		
		dest.writeString(awayState);
		dest.writeString(awayStateCode);
		dest.writeString(awayAssociation);
		dest.writeString(awayClub);
		dest.writeString(awayTeam);
		dest.writeString(awayRepName);
		dest.writeString(awayRepPos);
		
		dest.writeString(matchVenue);
		dest.writeString(inscpDate);
		dest.writeString(inscpTime);
		
		dest.writeString(actions);
		dest.writeString(primaryEmail);
		dest.writeString(secondaryEmail);
		dest.writeString(inscpDateTime);
		
		// The Integer section starts only after all 21 strings and follows its own order, unlike
		// the declaration order, with eventType and matchDayChecklistID near the end; the read
		// side repeats it exactly.
		writeIntegerToParcel(dest, homeAssociationID);
		writeIntegerToParcel(dest, homeClubID);
		writeIntegerToParcel(dest, awayAssociationID);
		writeIntegerToParcel(dest, awayClubID);
		writeIntegerToParcel(dest, weather);
		writeIntegerToParcel(dest, playSurface);
		writeIntegerToParcel(dest, visibleDebris);
		writeIntegerToParcel(dest, groundMarking);
		writeIntegerToParcel(dest, sprinklerCover);
		writeIntegerToParcel(dest, perimeterFences);
		
		writeIntegerToParcel(dest, boundaryMarkers);
		writeIntegerToParcel(dest, publicArea);
		writeIntegerToParcel(dest, playerArea);
		writeIntegerToParcel(dest, firstAid);
		writeIntegerToParcel(dest, shadeSunscreen);
		writeIntegerToParcel(dest, emailEnabled);
		writeIntegerToParcel(dest, eventType);
		writeIntegerToParcel(dest, authorisedRep);
		writeIntegerToParcel(dest, incomplete);
		writeIntegerToParcel(dest, serverID);
		writeIntegerToParcel(dest, decl);
		writeIntegerToParcel(dest, matchDayChecklistID);
	}
	
	public void readFromParcel(Parcel in){
		// Mirrors writeToParcel string by string; any change to one side needs the same change to
		// the other.
		homeState = in.readString();
		homeStateCode = in.readString();
		homeAssociation = in.readString();	
		homeClub = in.readString();
		homeTeam = in.readString();
		homeRepName = in.readString();
		homeRepPos = in.readString();		
		
		awayState = in.readString();
		awayStateCode = in.readString();
		awayAssociation = in.readString();	
		awayClub = in.readString();	
		awayTeam = in.readString();		
		awayRepName = in.readString();
		awayRepPos = in.readString();
		
		matchVenue = in.readString();
		inscpDate = in.readString();
		inscpTime = in.readString();
		
		actions = in.readString();
		primaryEmail = in.readString();
		secondaryEmail = in.readString();
		inscpDateTime = in.readString();
		
		// From here every value is read with readValue, matching the writeValue calls used for all
		// Integer fields.
		homeAssociationID = readIntegerFromParcel(in);
		homeClubID = readIntegerFromParcel(in);
		awayAssociationID = readIntegerFromParcel(in);
		awayClubID = readIntegerFromParcel(in);
		weather = readIntegerFromParcel(in);
		playSurface =  readIntegerFromParcel(in);
		visibleDebris =  readIntegerFromParcel(in);
		groundMarking =  readIntegerFromParcel(in);
		sprinklerCover =  readIntegerFromParcel(in);
		perimeterFences =  readIntegerFromParcel(in);

		boundaryMarkers =  readIntegerFromParcel(in);
		publicArea =  readIntegerFromParcel(in);
		playerArea =  readIntegerFromParcel(in);
		firstAid =  readIntegerFromParcel(in);
		shadeSunscreen =  readIntegerFromParcel(in);
		emailEnabled =  readIntegerFromParcel(in);
		eventType =  readIntegerFromParcel(in);
		authorisedRep = readIntegerFromParcel(in);
		incomplete = readIntegerFromParcel(in);
		serverID = readIntegerFromParcel(in);
		decl = readIntegerFromParcel(in);
		matchDayChecklistID = readIntegerFromParcel(in);
	}

	/**
	 * Used by Bundle.getParcelable in the fragment to rebuild the checklist; newArray supports
	 * typed arrays of checklists.
	 */
	public static final Parcelable.Creator<CricketCheckList> CREATOR = new Parcelable.Creator<CricketCheckList>() {
		public CricketCheckList createFromParcel(Parcel in) {
			return new CricketCheckList(in);
		}

		public CricketCheckList[] newArray(int size) {
			return new CricketCheckList[size];
		}
	};

	/**
	 * Getters and setters store and return values as given, with no null checks or range checks.
	 */
	public String getHomeState() {
		return homeState;
	}

	public void setHomeState(String homeState) {
		this.homeState = homeState;
	}
	
	public Integer getIncomplete() {
		return incomplete;
	}

	public void setIncomplete(Integer incomplete) {
		this.incomplete = incomplete;
	}

	/**
	 * The fragment uses this ID to load the checklist's photo file names.
	 */
	public Integer getMatchDayChecklistID() {
		return matchDayChecklistID;
	}

	public void setMatchDayChecklistID(Integer matchDayChecklistID) {
		this.matchDayChecklistID = matchDayChecklistID;
	}

	public String getHomeAssociation() {
		return homeAssociation;
	}

	public void setHomeAssociation(String homeAssociation) {
		this.homeAssociation = homeAssociation;
	}

	public String getHomeClub() {
		return homeClub;
	}

	public void setHomeClub(String homeClub) {
		this.homeClub = homeClub;
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public void setHomeTeam(String homeTeam) {
		this.homeTeam = homeTeam;
	}

	public String getHomeRepName() {
		return homeRepName;
	}

	public void setHomeRepName(String homeRepName) {
		this.homeRepName = homeRepName;
	}

	public String getHomeRepPos() {
		return homeRepPos;
	}

	public void setHomeRepPos(String homeRepPos) {
		this.homeRepPos = homeRepPos;
	}
	
	public String getAwayState() {
		return awayState;
	}

	public void setAwayState(String awayState) {
		this.awayState = awayState;
	}

	public String getAwayAssociation() {
		return awayAssociation;
	}

	public void setAwayAssociation(String awayAssociation) {
		this.awayAssociation = awayAssociation;
	}

	public String getAwayTeam() {
		return awayTeam;
	}

	public void setAwayTeam(String awayTeam) {
		this.awayTeam = awayTeam;
	}

	public String getAwayClub() {
		return awayClub;
	}

	public void setAwayClub(String awayClub) {
		this.awayClub = awayClub;
	}
	
	public String getAwayRepName() {
		return awayRepName;
	}

	public void setAwayRepName(String awayRepName) {
		this.awayRepName = awayRepName;
	}

	public String getAwayRepPos() {
		return awayRepPos;
	}

	public void setAwayRepPos(String awayRepPos) {
		this.awayRepPos = awayRepPos;
	}

	public String getHomeStateCode() {
		return homeStateCode;
	}

	public void setHomeStateCode(String homeStateCode) {
		this.homeStateCode = homeStateCode;
	}

	public Integer getHomeAssociationID() {
		return homeAssociationID;
	}

	public void setHomeAssociationID(Integer homeAssociationID) {
		this.homeAssociationID = homeAssociationID;
	}

	public Integer getHomeClubID() {
		return homeClubID;
	}

	public void setHomeClubID(Integer homeClubID) {
		this.homeClubID = homeClubID;
	}

	public String getAwayStateCode() {
		return awayStateCode;
	}

	public void setAwayStateCode(String awayStateCode) {
		this.awayStateCode = awayStateCode;
	}

	public Integer getAwayAssociationID() {
		return awayAssociationID;
	}

	public void setAwayAssociationID(Integer awayAssociationID) {
		this.awayAssociationID = awayAssociationID;
	}

	public Integer getAwayClubID() {
		return awayClubID;
	}

	public void setAwayClubID(Integer awayClubID) {
		this.awayClubID = awayClubID;
	}

	public String getActions() {
		return actions;
	}

	public void setActions(String actions) {
		this.actions = actions;
	}

	public String getMatchVenue() {
		return matchVenue;
	}

	public void setMatchVenue(String matchVenue) {
		this.matchVenue = matchVenue;
	}

	public Integer getWeather() {
		return weather;
	}

	public void setWeather(Integer weather) {
		this.weather = weather;
	}

	public Integer getPlaySurface() {
		return playSurface;
	}

	public void setPlaySurface(Integer playSurface) {
		this.playSurface = playSurface;
	}

	public Integer getVisibleDebris() {
		return visibleDebris;
	}

	public void setVisibleDebris(Integer visibleDebris) {
		this.visibleDebris = visibleDebris;
	}

	public Integer getGroundMarking() {
		return groundMarking;
	}

	public void setGroundMarking(Integer groundMarking) {
		this.groundMarking = groundMarking;
	}

	public Integer getSprinklerCover() {
		return sprinklerCover;
	}

	public void setSprinklerCover(Integer sprinklerCover) {
		this.sprinklerCover = sprinklerCover;
	}

	public Integer getPerimeterFences() {
		return perimeterFences;
	}

	public void setPerimeterFences(Integer perimeterFences) {
		this.perimeterFences = perimeterFences;
	}

	public Integer getBoundaryMarkers() {
		return boundaryMarkers;
	}

	public void setBoundaryMarkers(Integer boundaryMarkers) {
		this.boundaryMarkers = boundaryMarkers;
	}

	public Integer getPublicArea() {
		return publicArea;
	}

	public void setPublicArea(Integer publicArea) {
		this.publicArea = publicArea;
	}

	public Integer getPlayerArea() {
		return playerArea;
	}

	public void setPlayerArea(Integer playerArea) {
		this.playerArea = playerArea;
	}

	public Integer getFirstAid() {
		return firstAid;
	}

	public void setFirstAid(Integer firstAid) {
		this.firstAid = firstAid;
	}

	public Integer getShadeSunscreen() {
		return shadeSunscreen;
	}

	public void setShadeSunscreen(Integer shadeSunscreen) {
		this.shadeSunscreen = shadeSunscreen;
	}

	public Integer getAuthorisedRep() {
		return authorisedRep;
	}

	public void setAuthorisedRep(Integer authorisedRep) {
		this.authorisedRep = authorisedRep;
	}

	public Integer getDecl() {
		return decl;
	}

	public void setDecl(Integer decl) {
		this.decl = decl;
	}

	/**
	 * The fragment formats this string for display; setting it does not change inscpDate or
	 * inscpTime.
	 */
	public String getInscpDateTime() {
		return inscpDateTime;
	}

	public void setInscpDateTime(String inscpDateTime) {
		this.inscpDateTime = inscpDateTime;
	}

	/**
	 * The fragment shows this address and sends it as emailAddress1.
	 */
	public String getPrimaryEmail() {
		return primaryEmail;
	}

	public void setPrimaryEmail(String primaryEmail) {
		this.primaryEmail = primaryEmail;
	}

	/**
	 * Listed after the primary address only when non-empty, and sent as emailAddress2.
	 */
	public String getSecondaryEmail() {
		return secondaryEmail;
	}

	public void setSecondaryEmail(String secondaryEmail) {
		this.secondaryEmail = secondaryEmail;
	}

	/**
	 * Read twice by the fragment, once for club details and once for the declaration, with the
	 * same null-or-0 rule each time.
	 */
	public Integer getEventType() {
		return eventType;
	}

	public void setEventType(Integer eventType) {
		this.eventType = eventType;
	}

	/**
	 * Compared with 1 by the fragment; null counts as not enabled.
	 */
	public Integer getEmailEnabled() {
		return emailEnabled;
	}

	public void setEmailEnabled(Integer emailEnabled) {
		this.emailEnabled = emailEnabled;
	}

	/**
	 * A non-null value is what makes the email button appear.
	 */
	public Integer getServerID() {
		return serverID;
	}

	public void setServerID(Integer serverID) {
		this.serverID = serverID;
	}

}
