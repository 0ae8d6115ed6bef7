/*
 * Holds an employer's identification, name and place for the REP. Each setter normalizes its input
 * and returns false when nothing usable is left. Document numbers lose their punctuation, and name
 * and place are cut to 150 and 100 characters. idType decides whether toString shows the CNPJ or
 * the CPF, so setIdType must succeed before toString is called, since a null idType throws
 * NullPointerException there.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade;

/**
 * Classe que possui todos os dados de um Empregador, possuindo os métodos de set e get de todos os campos especificados.
 * 
 */
public class Employer {
    /**
     * The only two id-type codes that setIdType accepts.
     */
    public static final String COM_PARAM_CNPJ = "1";
    public static final String COM_PARAM_CPF = "2";

    private String idType;
    private String cnpj;
    private String cei;
    private String name;
    private String place;
    private String cpf;

    public boolean setIdType(String type) {
        // A null type throws NullPointerException from equals. Any other string returns false and
        // keeps the previous idType.
        if (type.equals(COM_PARAM_CNPJ) || type.equals(COM_PARAM_CPF)) {
            this.idType = type;
        } else {
            return false;
        }
        return true;
    }

    public boolean setCei(String cei) {
        // Dots and slashes are removed, then surrounding spaces. For example, "12.345/67" becomes
        // "1234567", while an input of only punctuation or spaces returns false.
        cei = cei.replace(".", "");
        cei = cei.replace("/", "");
        cei = cei.trim();

        if (cei.length() > 0) {
            this.cei = cei;
            return true;
        }

        return false;
    }

    public boolean setName(String name) {
        if (name.length() > 0) {
            // Truncation happens before trim. A 160-character name keeps its first 150 characters.
            // An all-space name passes the length check and is stored as "".
            if (name.length() > 150) {
                name = name.substring(0, 150);
            }

            this.name = name.trim();
            return true;
        }
        return false;
    }

    public boolean setPlace(String place) {
        if (place.length() > 0) {
            // Same rule as setName with a 100-character cap.
            if (place.length() > 100) {
                place = place.substring(0, 100);
            }

            this.place = place.trim();
            return true;
        }
        return false;
    }

    public boolean setCpf(String cpf) {
        // For example, "123.456.789-00" is stored as "12345678900".
        cpf = cpf.replace(".", "");
        cpf = cpf.replace("-", "");
        cpf = cpf.trim();

        if (cpf.length() > 0) {
            this.cpf = cpf;
            return true;
        }

        return false;
    }

    public boolean setCnpj(String cnpj) {
        // TODO check the cnpj format
        cnpj = cnpj.replace(".", "");
        // Dots, slashes and hyphens are all removed. For example, "12.345.678/0001-00" becomes
        // "12345678000100".
        cnpj = cnpj.replace("/", "");
        cnpj = cnpj.replace("-", "");

        cnpj = cnpj.trim();

        if (cnpj.length() > 0) {
            this.cnpj = cnpj;
        } else {
            return false;
        }

        return true;
    }

    public String getCei() {
        return cei;
    }

    public String getCnpj() {
        return cnpj;
    }

    public String getCpf() {
        return cpf;
    }

    public String getIdType() {
        return idType;
    }

    public String getName() {
        return name;
    }

    public String getPlace() {
        return place;
    }

    @Override
    public String toString() {
        // Produces "name - id(place)", taking the CNPJ or the CPF according to idType.
        if (idType.equals(COM_PARAM_CNPJ)) {
            return name + " - " + cnpj + "(" + place + ")";
        } else if (idType.equals(COM_PARAM_CPF)) {
            return name + " - " + cpf + "(" + place + ")";
        } else {
            return "";
        }
    }
}
