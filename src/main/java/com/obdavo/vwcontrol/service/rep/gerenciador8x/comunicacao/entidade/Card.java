/*
 * Holds one card's access settings and serializes them with toString into a '['-separated record
 * for the device. Setters and add methods validate their input and return false rather than store
 * a rejected value. The add methods also skip duplicates, and their String overloads read one
 * digit per character. Dates round-trip through one dd/MM/yyyy HH:mm:ss formatter, with null shown
 * as INVALID_TIME. The equipArgos flag decides which fields toString leaves blank.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.OpResult;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Card {

	public final String TIME_FORMAT = "dd/MM/yyyy HH:mm:ss";

	public final String INVALID_TIME = "00/00/0000 00:00:00";

	/**
	 * Each instance has its own formatter, used both to print and to parse the two dates.
	 */
	private DateFormat formatter = new SimpleDateFormat(TIME_FORMAT);


	public static final String COM_PARAM_BIO_CHECK = "1";

	public static final String COM_PARAM_NOT_BIO_CHECK = "0";

	public static final String COM_PARAM_INSERT = "I";

	public static final String COM_PARAM_EDIT = "A";

	public static final String COM_PARAM_REMOVE = "E";

	public static final String COM_PARAM_REMOVE_ALL = "L";

	public static final String COM_PARAM_SECURE_PASS = "1";

	public static final String COM_PARAM_NOT_SECURE_PASS = "0";

	public static final int COM_PARAM_ACS_DENIED = 0;

	public static final int COM_PARAM_ACS_RELEASED = 1;

	public static final int COM_PARAM_ACS_TIME_CONTROLLED = 2;

	public static final int COM_PARAM_ACS_AUTH_CONTROLLED = 3;

	public static final int COM_PARAM_ACS_CARD_CONTROLLED = 4;

	public static final int COM_PARAM_CARD_TYPE_EMPLOYEE = 1;

	public static final int COM_PARAM_CARD_TYPE_THIRD_PARTY = 2;

	public static final int COM_PARAM_CARD_TYPE_PARTNER = 3;

	public static final int COM_PARAM_CARD_TYPE_VISITOR = 4;

	public static final int COM_PARAM_CARD_TYPE_TEMPORARY = 5;

	public static final int COM_PARAM_CARD_TYPE_MASTER = 6;

	public static final int COM_PARAM_CARD_TYPE_OTHERS = 7;


	private long cardNumber;

	private ArrayList<Integer> acsCodeList = new ArrayList<Integer>();

	private Date startDate;

	private Date endDate;

	private long userIndex;

	private ArrayList<Integer> relayList = new ArrayList<Integer>();

	private int type;

	private boolean bioCheck;

	private String acsPass = "";

	private String panicPass = "";

	private ArrayList<Integer> acsSequenceList = new ArrayList<Integer>();

	/**
	 * Defaults to 2. It is written into the record only for cards where equipArgos is false.
	 */
	private int position = 2;

	private ArrayList<Integer> hourReferenceList = new ArrayList<Integer>();

	private ArrayList<Integer> scaleReferenceList = new ArrayList<Integer>();

	private String operacao;


	private boolean securePassword = false;

	private boolean equipArgos = false;

	private OpResult opResult;

	public Card() {
	}

	public Card(boolean equipArgos) {
		this.equipArgos = equipArgos;
	}

	public long getUserIndex() {
		return userIndex;
	}

	/**
	 * Only positive indexes are stored; 0 or a negative value returns false and keeps the previous
	 * index.
	 */
	public boolean setUserIndex(long userIndex) {
		if (userIndex > 0) {
			this.userIndex = userIndex;
			return true;
		} else {
			return false;
		}
	}

	public long getCardNumber() {
		return cardNumber;
	}

	/**
	 * The check counts characters of the decimal text, including a minus sign: 12 is rejected and
	 * 123 is accepted.
	 */
	public boolean setCardNumber(long cardNumber) {
		String str = Long.toString(cardNumber);
		boolean flag;
		if (str.length() >= 3 && str.length() <= 20) {
			this.cardNumber = cardNumber;
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	public int getType() {
		return type;
	}

	/**
	 * Only the seven type constants, 1 through 7, are accepted; any other value returns false and
	 * leaves type unchanged.
	 */
	public boolean setType(int type) {

		boolean flag = false;

		switch (type) {

		case COM_PARAM_CARD_TYPE_EMPLOYEE:
			flag = true;
			break;

		case COM_PARAM_CARD_TYPE_THIRD_PARTY:
			flag = true;
			break;

		case COM_PARAM_CARD_TYPE_PARTNER:
			flag = true;
			break;

		case COM_PARAM_CARD_TYPE_VISITOR:
			flag = true;
			break;

		case COM_PARAM_CARD_TYPE_TEMPORARY:
			flag = true;
			break;

		case COM_PARAM_CARD_TYPE_MASTER:
			flag = true;
			break;

		case COM_PARAM_CARD_TYPE_OTHERS:
			flag = true;
			break;

		default:
			break;
		}

		if (flag)
			this.type = type;

		return flag;
	}

	public ArrayList<Integer> getRelayList() {
		return relayList;
	}

	/**
	 * Negative relays are rejected. A repeated relay is not added again but still returns true.
	 */
	public boolean addRelay(int relay) {
		boolean flag;
		if (relay > -1) {
			if ( !relayList.contains(relay)) {
				relayList.add(relay);
			}
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	public void clearRelayList() {
		relayList.clear();
	}

	/**
	 * Each character is parsed as one digit, so "121" adds relays 1 and 2 once each. A non-digit
	 * character throws NumberFormatException.
	 */
	public void addRelay(String str) {
		for (int i = 0; i < str.length(); i++) {
			addRelay(Integer.parseInt(str.substring(i, i + 1)));
		}
	}

	public ArrayList<Integer> getAcsCode() {
		return acsCodeList;
	}

	/**
	 * Only codes 0 through 4 are accepted, and an accepted code already in the list is not added
	 * twice.
	 */
	public boolean addAcsCode(int acsCode) {

		boolean flag = false;

		switch (acsCode) {

		case COM_PARAM_ACS_DENIED:
			flag = true;
			break;

		case COM_PARAM_ACS_RELEASED:
			flag = true;
			break;

		case COM_PARAM_ACS_TIME_CONTROLLED:
			flag = true;
			break;

		case COM_PARAM_ACS_AUTH_CONTROLLED:
			flag = true;
			break;

		case COM_PARAM_ACS_CARD_CONTROLLED:
			flag = true;
			break;
		default:
			break;

		}

		if (flag && !acsCodeList.contains(acsCode)) {
			acsCodeList.add(acsCode);
		}

		return flag;
	}

	/**
	 * Reads one access code per character; an invalid digit such as 7 is silently skipped by
	 * addAcsCode.
	 */
	public void addAcsCode(String str) {
		for (int i = 0; i < str.length(); i++) {
			addAcsCode(Integer.parseInt(str.substring(i, i + 1)));
		}
	}

	public void clearAcsCodeList() {
		acsCodeList.clear();
	}
	
	public ArrayList<Integer> getAcsSequence() {
		return acsSequenceList;
	}

	public boolean addAcsSequence(int acsSequence) {

		boolean flag;

		if (acsSequence > -1) {
			if ( !acsSequenceList.contains(acsSequence))
				acsSequenceList.add(acsSequence);
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	public void addAcsSequence(String str) {
		for (int i = 0; i < str.length(); i++) {
			addAcsSequence(Integer.parseInt(str.substring(i, i + 1)));
		}
	}

	public void clearAcsSequenceList() {
		acsSequenceList.clear();
	}

	public ArrayList<Integer> getHourReferences() {
		return hourReferenceList;
	}

	public boolean addHourReference(int value) {
		boolean flag;
		if (value > -1) {
			if ( !hourReferenceList.contains(value)) {
				hourReferenceList.add(value);
			}
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	public void clearHourReferenceList() {
		hourReferenceList.clear();
	}

	public ArrayList<Integer> getScaleReferences() {
		return scaleReferenceList;
	}

	public boolean addScaleReferences(int scaleReferences) {
		boolean flag;
		if (scaleReferences > -1) {
			if ( !scaleReferenceList.contains(scaleReferences)) {
				scaleReferenceList.add(scaleReferences);
			}
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	public void clearScaleReferenceList() {
		scaleReferenceList.clear();
	}

	public boolean isBioCheck() {
		return bioCheck;
	}

	public void setBioCheck(boolean bioCheck) {
		this.bioCheck = bioCheck;
	}

	public String getAcsPass() {
		return acsPass;
	}

	/**
	 * Trims before storing, so the value must not be null.
	 */
	public void setAcsPass(String acsPass) {
		this.acsPass = acsPass.trim();
	}

	public String getPanicPass() {
		return panicPass;
	}

	public void setPanicPass(String panicPass) {
		this.panicPass = panicPass.trim();
	}

	public Date getStartDate() {
		return startDate;
	}

	public String getStartDateToString() {

		if (startDate == null) {
			return INVALID_TIME;
		} else {
			return formatter.format(startDate);
		}
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * The field is cleared first, so INVALID_TIME or text that fails to parse leaves it null,
	 * which getStartDateToString prints as INVALID_TIME again.
	 */
	public void setStartDate(String startDate) {
		this.startDate = null;

		try {
			if ( !INVALID_TIME.equals(startDate))
				this.startDate = formatter.parse(startDate);
		} catch (ParseException e) {
		}
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getEndDateToString() {

		if (endDate == null) {
			return INVALID_TIME;
		} else {
			return formatter.format(endDate);
		}
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * Same rule as setStartDate: unparsable text or INVALID_TIME leaves endDate null.
	 */
	public void setEndDate(String endDate) {
		this.endDate = null;

		try {
			if ( !INVALID_TIME.equals(endDate))
				this.endDate = formatter.parse(endDate);
		} catch (ParseException e) {
		}
	}

	public OpResult getOpResult() {
		return opResult;
	}

	public void setOpResult(OpResult opResult) {
		this.opResult = opResult;
	}

	public boolean getEquipArgos() {
		return equipArgos;
	}

	public void setEquipArgos(boolean equipArgos) {
		this.equipArgos = equipArgos;
	}

	/**
	 * Builds operacao, userIndex, cardNumber, start, end, acs codes, type, bio flag, passwords,
	 * relays and sequence as '['-terminated fields. Cards where equipArgos is false then add
	 * position, hour-reference count and list, an empty field, scale list and secure flag.
	 * Example: "I[12[1234[" + two INVALID_TIME fields, then "1[1[0[[[1[[2[2[3{5[[[0[" for acs [1],
	 * type 1, relay [1], hour refs [3,5].
	 */
	@Override
	public String toString() {

		String str = "";
		str += operacao + '[';

		// Cards where equipArgos is true leave the user index, both dates and the access codes
		// empty, but keep their separators so the field positions stay fixed.
		if (equipArgos) {
			str += '[';
		} else {
			str += Long.toString(userIndex) + '[';
		}
		str += Long.toString(cardNumber) + '[';

		if (equipArgos) {
			str += "[";
			str += "[";
		} else {
			str += getStartDateToString() + '[';
			str += getEndDateToString() + '[';
		}

		if ( !equipArgos) {
			for (int a : acsCodeList) {
				str += a;
			}
		}

		str += '[';
		str += type + "[";
		// Adding a char to a String literal concatenates it, so this yields "1[" or "0[".
		str += bioCheck ? "1" + '[' : "0" + '[';
		str += acsPass + '[';
		str += panicPass + '[';

		for (int a : relayList) {
			str += a;
		}

		str += '[';
		for (int a : acsSequenceList) {
			str += a;
		}

		str += '[';
		if ( !equipArgos)
			str += position;

		str += '[';
		if ( !equipArgos)
			str += hourReferenceList.size();

		// For cards where equipArgos is true the record ends after this separator; the hour list,
		// scale list and secure flag are omitted.
		str += '[';
		if ( !equipArgos) {
			if (hourReferenceList.size() > 0) {

				// Hour references are joined with '{', for example [3,5] gives "3{5".
				str += hourReferenceList.get(0);

				for (int i = 1; i < hourReferenceList.size(); i++) {
					str += '{';
					str += hourReferenceList.get(i);
				}
			}

			str += '[';
			str += '[';

			if (scaleReferenceList.size() > 0) {

				// Scale references are joined with '}', for example [4,9] gives "4}9".
				str += scaleReferenceList.get(0);

				for (int i = 1; i < scaleReferenceList.size(); i++) {
					str += '}';
					str += scaleReferenceList.get(i);
				}
			}

			str += '[';
			str += securePassword ? "1" : "0";
			str += '[';
		}
		return str;
	}

	public String getOperacao() {
		return operacao;
	}

	public void setOperacao(String operacao) {
		this.operacao = operacao;
	}

	/**
	 * True only when access code 1 (released) is in the list; an empty list gives false.
	 */
	public boolean isAcessoLiberado() {
		if (acsCodeList == null || acsCodeList.size() == 0)
			return false;

		return acsCodeList.contains(COM_PARAM_ACS_RELEASED);
	}
}
