package henry.exp.estruturas;

import henry.exp.constantes.TipoOperacaoUsuarioEquipamento;
import henry.util.a;

public class UsuarioEquipamento {
	private String   matriculaPrincipal;
	private String[] referencias;
	private String   PIS;
	private String   nome;
	private boolean  verificaDigital;
	private TipoOperacaoUsuarioEquipamento tipoOperacao;

	public UsuarioEquipamento() {
		setMatriculaPrincipal("0");
		setReferencias(new String[0]);
		setPIS("0");
		setNome("");
		setVerificaDigital(false);
		setTipoOperacao(TipoOperacaoUsuarioEquipamento.Inclusao);
	}

	/**
	 * Novo construtor
	 *
	 * @param matriculaPrincipal A matricula principal do usuário
	 * @param referencias        As matriculas de referencia do usuário
	 * @param pis                O PIS do usuário
	 * @param nome               O nome do usuário
	 * @param verificaDigital    Indica se o usuário deve verificar a digital
	 * @param tipoOperacao       O tipo de operação realizada sobre ele
	 */
	public UsuarioEquipamento(String matriculaPrincipal, String[] referencias, String pis, String nome, boolean verificaDigital, TipoOperacaoUsuarioEquipamento tipoOperacao) {
		setMatriculaPrincipal(matriculaPrincipal);
		setReferencias(referencias);
		setPIS(pis);
		setNome(nome);
		setVerificaDigital(verificaDigital);
		setTipoOperacao(tipoOperacao);
	}

	private static String ajustaMatricula(String matricula) {
		if (matricula.length() > 20) {
			matricula = matricula.substring(matricula.length() - 20, matricula.length());
		}
		return a.a(matricula, 20);
	}

	public boolean isValid() {
		return validarPIS();
	}

	protected boolean validarPIS() {
		try {
			Long.parseLong(PIS);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
	/**
	 * Método para obter o PIS do Usuário
	 *
	 * @return Retorna o PIS do Usuário
	 */
	public String getPIS() {
		return PIS;
	}

	/**
	 * Método para atribuir o PIS do Usuário
	 *
	 * @param valor Valor a ser atribuído ao PIS
	 */
	public void setPIS(String valor) {
		PIS = a.a(a.a(valor, new char[] {}), 12);
	}

	/**
	 * Método para obter a Matrícula Principal do Usuário
	 *
	 * @return Retorna a Matrícula Principal do Usuário
	 */
	public String getMatriculaPrincipal() {
		return matriculaPrincipal;
	}

	/**
	 * Método para atribuir a Matrícula Principal do Usuário
	 *
	 * @param valor Valor a ser atribuído à Matrícula Principal do Usuário
	 */
	public void setMatriculaPrincipal(String valor) {
		matriculaPrincipal = ajustaMatricula(valor);
	}

	/**
	 * Método para obter as Referências de Matrícula do Usuário
	 *
	 * @return Retorna as Referências de Matrícula do Usuário
	 */
	public String[] getReferencias() {
		return referencias;
	}

	/**
	 * Método para atribuir as Referências de Matrícula do Usuário
	 *
	 * @param valor Valor a ser atribuído às Referências de Matrícula do Usuário
	 */
	public void setReferencias(String[] valor) {
		if (valor != null) {
			referencias = new String[valor.length];
			for (int i = 0; i < valor.length; i++) {
				referencias[i] = ajustaMatricula(valor[i]);
			}
		}
	}

	/**
	 * Método para adicionar uma Referência de Matrícula ao Usuário
	 *
	 * @param valor Valor a ser inserido nas Referências de Matrícula
	 */
	public void addRefrencia(String valor) {
		if (referencias == null) {
			referencias = new String[0];
		}
		String[] ref = new String[referencias.length + 1];
		System.arraycopy(referencias, 0, ref, 0, referencias.length);
		ref[ref.length - 1] = valor;
		referencias = ref;
	}

	/**
	 * Método para obter o nome do Usuário
	 *
	 * @return Retorna o nome do Usuário
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * Método para atribuir o nome do Usuário
	 *
	 * @param valor Valor a ser atribuído ao nome do Usuário
	 */
	public void setNome(String valor) {
		valor = a.a(valor, " ", 52, false);
		char[] caractersespeciais = { };
		String retorno = "";
		for (int i = 0; i < valor.length(); i++) {
			char atual;
			if (((atual = valor.charAt(i)) >= 32 && atual <= 122) || a.a(caractersespeciais, atual)) {
				retorno += atual;
			} else {
				retorno += " ";
			}
		}
		nome = retorno;
	}

	public TipoOperacaoUsuarioEquipamento getTipoOperacao() {
		return tipoOperacao;
	}

	public void setTipoOperacao(TipoOperacaoUsuarioEquipamento tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	public boolean isVerificaDigital() {
		return verificaDigital;
	}

	public void setVerificaDigital(boolean verificaDigital) {
		this.verificaDigital = verificaDigital;
	}
}
