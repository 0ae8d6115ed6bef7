package henry.exp.estruturas;

import henry.util.a;

public class UsuarioDSP {
	private String matricula;
	private char[] template;
	private boolean master;
	private int dedo;
	private String userID;

	public UsuarioDSP() {}

	public UsuarioDSP(String matricula, char[] template, boolean master, int dedo, String uid) {
		this.matricula = matricula;
		this.template = template;
		this.master = master;
		this.dedo = dedo;
		this.setUserID(uid);
	}

	public int getDedo() {
		return dedo;
	}

	public void setDedo(int dedo) {
		this.setUserID(a.a(dedo, 4) + this.getUserID().substring(4, 12));
		this.dedo = dedo;
	}

	public boolean isMaster() {
		return master;
	}

	public void setMaster(boolean master) {
		this.master = master;
	}

	/**
	 * Método para obter a Matrícula do Usuário do DSP
	 *
	 * @return Retorna a Matrícula do Usuário do DSP
	 */
	public String getMatricula() {
		return matricula;
	}

	/**
	 * Método para atribuir a Matrícula do Usuário do DSP
	 *
	 * @param valor Valor a ser atribuído à Matrícula do Usuário do DSP
	 */
	public void setMatricula(String valor) {
		matricula = a.a(valor, 20);
	}

	/**
	 * Método para obter o Template do Usuário do DSP
	 *
	 * @return Retorna o Template do Usuário do DSP
	 */
	public char[] getTemplate() {
		return template;
	}

	/**
	 * Método para atribuir o Template do Usuário do DSP
	 *
	 * @param template Valor a ser atribuído ao Template do Usuário do DSP
	 */
	public void setTemplate(char[] template) {
		this.template = template;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = a.a(userID, 12);
	}
	
}
