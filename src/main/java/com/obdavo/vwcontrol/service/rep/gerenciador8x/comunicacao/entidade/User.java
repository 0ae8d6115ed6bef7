/*
 * Models one user record (PIS, name, biometric-check flag and up to USER_REF_LENGTH reference
 * strings) together with the results of sending it to one or more hosts. A record is filled either
 * through the constructors and setters or by buildUser, which parses a '['-delimited message. The
 * reference methods keep a fixed five-slot array in which null marks a free slot. Operation
 * results live in three parallel lists that addOpResult appends to together, so the same index
 * gives one host's outcome in each list.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class User {

    public static final String COM_PARAM_BIO_CHECK = "1";
    public static final String COM_PARAM_NOT_BIO_CHECK = "0";
    public static final String COM_PARAM_INSERT = "I";
    public static final String COM_PARAM_EDIT = "A";
    public static final String COM_PARAM_REMOVE = "E";
    public static final String COM_PARAM_FIND_ID = "-1";
    public static final String COM_PARAM_FIND_PIS = "-2";
    public static final int USER_REF_LENGTH = 5;

    private int id;
    private Host host;
    /**
     * These three lists are parallel and share indexes; they stay null until addOpResult or
     * clearOpResults creates them.
     */
    private ArrayList<Host> hostResults;
    private ArrayList<String> resultsLog;
    private ArrayList<Integer> hostResultsNum;

    private boolean bioCheck;
    private boolean selected;
    private String pis;
    private String name;
    private String references[];
    private String notes;
    private String idKey;

    /**
     * When refs is given it must hold at least USER_REF_LENGTH non-null entries, because each slot
     * is read and trimmed; a null refs leaves all slots empty.
     */
    public User(int id, String pis, String name, boolean bioCheck, String[] refs) {
        this.id = id;
        this.pis = pis;
        this.name = name;
        this.bioCheck = bioCheck;
        this.references = new String[USER_REF_LENGTH];
        if (refs != null) {
            for (int i = 0; i < references.length; i++) {
                setReference(i, refs[i]);
            }
        }
        this.selected = false;
    }

    /**
     * Same as the first constructor except that id keeps its default of 0.
     */
    public User(String pis, String name, boolean bioCheck, String[] refs) {
        this.pis = pis;
        this.name = name;
        this.bioCheck = bioCheck;
        this.references = new String[USER_REF_LENGTH];
        if (refs != null) {
            for (int i = 0; i < references.length; i++) {
                setReference(i, refs[i]);
            }
        }
        this.selected = false;
    }

    public User(int id) {
        this.id = id;
        this.references = new String[USER_REF_LENGTH];
    }

    public User() {
        this.references = new String[USER_REF_LENGTH];
    }

    public void buildUser(String receivedData) {
        buildUser(null, receivedData);
    }

    // Fields separated by '[': pis, name, bio check flag, reference count, '}'-separated references
    public void buildUser(Host host, String receivedData) {
        StringTokenizer st = new StringTokenizer(receivedData, String.valueOf('['));
        this.host = host;
        this.pis = st.nextToken();
        String valores = st.nextToken();
        if (valores.equals(" ")) {
            this.name = "";
        } else {
            this.name = valores;
        }

        valores = st.nextToken();
        // A flag other than "0" or "1" leaves bioCheck as it was.
        if (valores.equals(COM_PARAM_NOT_BIO_CHECK)) {
            this.bioCheck = false;
        }
        if (valores.equals(COM_PARAM_BIO_CHECK)) {
            this.bioCheck = true;
        }

        valores = st.nextToken();
        if (Long.valueOf(valores) > 0) {
            st = new StringTokenizer(st.nextToken(), String.valueOf('}'));
            int count = 0;
            // Space-only entries are skipped without taking a slot. At most five entries are
            // stored, starting at index 0, and slots beyond those written are not cleared.
            while (st.hasMoreTokens() && count < USER_REF_LENGTH) {
                valores = st.nextToken();
                if (!valores.equals(" ")) {
                    setReference(count++, valores);
                }
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Cuts the name to 52 characters before trimming, so the stored name can end up shorter
        // than 52.
        if (name.length() > 52) {
            name = name.substring(0, 52);
        }
        this.name = name.trim();
    }

    public String getPis() {
        return pis;
    }

    public void setPis(String pis) {
        // Strips dots and dashes, e.g. "123.45678.90-1" becomes "12345678901".
        this.pis = pis.replace(".", "").replace("-", "");
    }

    /**
     * Returns the internal array itself, so any change the caller makes to it changes this user.
     */
    public String[] getReferences() {
        return this.references;
    }

    public void clearReferences() {
        this.references = new String[USER_REF_LENGTH];
    }

    public boolean setReference(int index, String reference) {
        // Only the upper bound is checked, and the reference must be non-null because it is
        // trimmed.
        if (index < USER_REF_LENGTH) {
            this.references[index] = reference.trim();
            return true;
        }

        return false;
    }

    public boolean addReference(String reference) {
        for (int index = 0; index < USER_REF_LENGTH; index++) {
            // Only null slots count as free; an empty string left in a slot is not reused.
            if (this.references[index] == null) {
                this.references[index] = reference.trim();
                return true;
            }
        }
        return false;
    }

    /**
     * Blanks every slot that matches after trimming and ignoring case, then moves the remaining
     * non-empty entries to the front in their original order. For example, [A, B, a] minus "A"
     * becomes [B]. Returns false for null or empty input, or when nothing matched.
     */
    public boolean removeReference(String reference) {
        if ((reference != null) && (reference.length() > 0)) {
            boolean match = false;
            for (int index = 0; index < USER_REF_LENGTH; index++) {
                if (this.references[index] != null) {
                    if (this.references[index].trim().equalsIgnoreCase(reference.trim())) {
                        this.references[index] = "";
                        match = true;
                    }
                }
            }

            if (match) {
                String[] referencesAux = new String[USER_REF_LENGTH];
                int indexAux = 0;
                for (int index = 0; index < USER_REF_LENGTH; index++) {
                    if ((this.references[index] != null) && !this.references[index].equals("")) {
                        referencesAux[indexAux++] = this.references[index];
                    }
                }

                this.references = referencesAux;
                return true;
            }
        }

        return false;
    }

    public boolean findReference(String id) {
        for (int i = 0; i < USER_REF_LENGTH; i++) {
            if (references[i] != null) {
                if (references[i].trim().equalsIgnoreCase(id.trim())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns true without adding when the reference is already present, so false means only that
     * no null slot was left.
     */
    public boolean addUniqueReference(String id) {
        if (!findReference(id)) {
            return addReference(id);
        }

        return true;
    }

    public boolean isBioCheck() {
        return this.bioCheck;
    }

    public void setVerify(boolean isBioCheck) {
        this.bioCheck = isBioCheck;
    }

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    /**
     * Counts slots that are neither null nor empty, so unused or blanked slots are left out.
     */
    public int getReferencesCount() {
        int count = 0;
        for (int i = 0; i < references.length; i++) {
            if ((references[i] != null) && (references[i].length() > 0)) {
                count++;
            }
        }
        return count;
    }

    public ArrayList<Host> getHostResults() {
        return hostResults;
    }

    public String getResultLog(int index) {
        if (resultsLog != null) {
            if (index < resultsLog.size()) {
                return resultsLog.get(index);
            }
        }

        return "";
    }

    /**
     * Returns -1 when no result exists at that index, whereas getResultLog returns an empty
     * string; both read the same position in the parallel lists.
     */
    public int getResultErrNumber(int index) {
        if (hostResultsNum != null) {
            if (index < hostResultsNum.size()) {
                return hostResultsNum.get(index);
            }
        }

        return -1;
    }

    /**
     * A host that is already recorded, as judged by Host.equals, is ignored: any later error for
     * it is dropped and the three lists stay aligned.
     */
    public void addOpResult(Host h, int error) {
        if (hostResults == null) {
            hostResults = new ArrayList<Host>();
        }

        if (resultsLog == null) {
            resultsLog = new ArrayList<String>();
            hostResultsNum = new ArrayList<Integer>();
        }

        if (!hostResults.contains(h)) {
            hostResults.add(h);
            hostResultsNum.add(error);
            // Error 14 gets a fixed red HTML message saying the user has no reference, in place of
            // the text from Utils.generateErrorMessage.
            if (error != 14) {
                resultsLog.add(Utils.generateErrorMessage(error, true));
            } else {
                resultsLog.add("<font color=red>Usu\u00e1rio n\u00e3o possui refer\u00eancia!");
            }
        }
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getIdKey() {
        return idKey;
    }

    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }

    /**
     * Replaces the lists with empty ones rather than null, so getHostResults then returns an empty
     * list and the next addOpResult starts a fresh batch.
     */
    public void clearOpResults() {
        this.hostResults = new ArrayList<Host>();
        this.resultsLog = new ArrayList<String>();
        this.hostResultsNum = new ArrayList<Integer>();
    }

    @Override
    public String toString() {
        if (host == null) {
            return pis + " - " + name;
        }
        return pis + " - " + name + "(" + host.toString() + ")";
    }
}
