package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade;

public class Record {

    // Constantes
    public static final String COM_PARAM_MEMORY = "M";
    public static final String COM_PARAM_NSR = "N";
    public static final String COM_PARAM_DATE = "D";
    public static final String COM_PARAM_NAO_COLETADO = "C";
    public static final String COM_PARAM_TODOS_REGS = "T";
    // Variáveis de instância
    private Host host;          // a quem o registro pertence
    private long nsr;           // NSR
    private String recordData;  // dados do registro
    private String time;        // horário do registro, se houver
    private String employerId;   // identificador do empregador, se houver
    private String employerName; // nome do empregador, se houver
    private String data;        // dados do registro após o horário
    private int repType;        // identificador do registro 
    // Os dados abaixo são exclusivos para registros com id 2
    private String employerCei;
    private String employerAddress;
    // Registros com id 5
    private String employeeName;
    // Registros com id 3 ou 5
    private String employeePis;
    // Os dados abaixo são exclusivos para registros com id 4
    private String adjustedTime;
    // Os dados abaixo são exclusivos para registros com id 2
    private int employerIdType; // equivale ao CNPJ ou CPF, 1 ou 2
    // Registro com id 5
    private String operationType;

    // Métodos
    /**
     * <p>
     * Construtor padrão.
     * </p>
     */
    public Record() {
    }

    public Record(Host host) {
        this.host = host;
    }

    /**
     * identifier is stored as repType. recordData is rebuilt from the fields following the
     * layout read by buildRecord.
     */
    public Record(Host host, long nsr, String time, int identifier, String data) {
        this.host = host;
        this.nsr = nsr;
        this.time = time;
        this.data = data;
        this.repType = identifier;
        this.recordData = String.format("%09d%d%s%s", nsr, identifier, time, data);
    }

    /**
     * Layout: NSR in chars 0-8 and the type digit at 9. The fields after that depend on the type,
     * e.g. type 3 has time at 10-21 and PIS at 22-33. Returns false on empty input, bad digits, or
     * a message too short for its type. Fields assigned before the failure remain set.
     */
    public boolean buildRecord(String message) {

        this.recordData = message;

        // A null message throws NullPointerException here, because this check is outside the try.
        if (message.length() > 0) {

            try {
                nsr = Long.valueOf(message.substring(0, 9));
                repType = Integer.parseInt(message.substring(9, 10));

                switch (repType) {
                    case 2:

                        // Type 2 needs at least 299 chars. The name and address slices (150 and
                        // 100 chars) keep any padding the message carries.
                        time = message.substring(10, 22);
                        employerIdType = Integer.parseInt(message.substring(22, 23));
                        employerId = message.substring(23, 37);
                        employerCei = message.substring(37, 49);
                        employerName = message.substring(49, 199);
                        employerAddress = message.substring(199, 299);
                        break;
                    case 3:
                        time = message.substring(10, 22);
                        employeePis = message.substring(22, 34);
                        break;
                    case 4:
                        time = message.substring(10, 22);
                        adjustedTime = message.substring(22, 34);
                        break;
                    case 5:
                        time = message.substring(10, 22);
                        operationType = message.substring(22, 23);
                        employeePis = message.substring(23, 35);
                        employeeName = message.substring(35, 87);
                        break;
                    default:
                        break;
                }

                // This runs for every type, so a message shorter than 22 chars fails even for
                // unknown types. For type 5, data starts at the operation type character.
                data = message.substring(22, message.length());

                return true;

            } catch (Exception ex) {

                // On failure recordData is still set, so toString() returns the raw message.
                return false;
            }

        } else {

            return false;

        }


    }

    /**
     * Método acessor.
     *
     * @return retorna o host a quem o registro pertence
     */
    public Host getHost() {
        return host;
    }

    /**
     * Método modificador. Informa a quem pertence o registro.
     *
     * @param host a quem pertence o registro
     */
    public void setHost(Host host) {
        this.host = host;
    }

    /**
     * Método acessor.
     *
     * @return retorna os dados do registro obtido
     */
    public String getData() {
        return data;
    }

    /**
     * Método acessor.
     *
     * @return retorna o horário do registro, se houver
     */
    public String getTime() {
        return time;
    }

    /**
     * Método acesso.
     *
     * @return retorna o NSR do registro
     */
    public long getNsr() {
        return nsr;
    }

    /**
     *
     * @return horário ajustado do registro de tipo 4
     */
    public String getAdjustedTime() {
        return adjustedTime;
    }

    /**
     *
     * @return PIS do registro de tipo 3 ou 5
     */
    public String getEmployeePis() {
        return employeePis;
    }

    /**
     *
     * @return endereço do empregador, se houver, de tipo 2
     */
    public String getEmployerAddress() {
        return employerAddress;
    }

    /**
     *
     * @return CEI do empregador, se houver, de tipo 2
     */
    public String getEmployerCei() {
        return employerCei;
    }

    /**
     *
     * @return ID do empregador, se houver, de tipo 2
     */
    public String getEmployerId() {
        return employerId;
    }

    /**
     *
     * @return tipo de employerId do empregador, se houver, de tipo 2
     */
    public int getEmployerIdType() {
        return employerIdType;
    }

    /**
     *
     * @return nome do empregador, se houver, de tipo 2.
     */
    public String getEmployerName() {
        return employerName;
    }

    /**
     *
     * @return tipo de operação, se houver, de tipo 5
     */
    public String getOperationType() {
        return operationType;
    }

    /**
     *
     * @return tipo de registros de REP de Portaria 1510.
     */
    public int getRepType() {
        return repType;
    }

    /**
     * Método acessor.
     *
     * @return retorna o nome do funcionário, se houver, de tipo 5
     */
    public String getEmployeeName() {
        return employeeName;
    }

    /**
     * Método acessor.
     *
     * @return retorna os dados originais do registro
     */
    @Override
    public String toString() {
        return recordData;
    }
}
