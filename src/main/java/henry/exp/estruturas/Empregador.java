package henry.exp.estruturas;

import henry.exp.constantes.TipoDocumentoEmpregador;
import henry.util.a;

public class Empregador {
	private String razaoSocial;
	private String local;
	private String documento;
	private String cei;
	private TipoDocumentoEmpregador tidoDocumento;

	public Empregador() {
		setRazaoSocial("");
		setLocal("");
		setDocumento("0");
		setCEI("0");
		setTidoDocumento(TipoDocumentoEmpregador.CNPJ);
	}

	/**
	 * Novo construtor
	 *
	 * @param razaoSocial     razao social do empregador
	 * @param local           local onde a empresa está fisicamente instalada
	 * @param documento     numero do documento
	 * @param cei             numero do cei
	 * @param tidoDocumento o tipo do documento
	 */
	public Empregador(String razaoSocial, String local, String documento, String cei, TipoDocumentoEmpregador tidoDocumento) {
		setRazaoSocial(razaoSocial);
		setLocal(local);
		setDocumento(documento);
		setCEI(cei);
		setTidoDocumento(tidoDocumento);
	}

	private static String limpa(String valor) {
		return a.a(valor, new char[] {});
	}

	public String validaCaracteres(String texto) {
		char[] caractersespeciais = { };
		String retorno = "";
		for (int i = 0; i < texto.length(); i++) {
			char atual;
			if (((atual = texto.charAt(i)) >= 32 && atual <= 122) || a.a(caractersespeciais, atual)) {
				retorno += atual;
			} else {
				retorno += " ";
			}
		}
		return retorno;
	}

	/**
	 * Método para obter o CEI do Empregador
	 *
	 * @return Retorna o CEI do Empregador
	 */
	public String getCEI() {
		return cei;
	}

	/**
	 * Método para atribuir o CEI do Empregador
	 *
	 * @param valor Valor a ser atribuído ao CEI do Empregador
	 */
	public void setCEI(String valor) {
		cei = a.a(limpa(valor), 12).substring(0, 12);
	}

	/**
	 * Método para obter o documento do Empregador
	 *
	 * @return Retorna o documento do Empregador
	 */
	public String getDocumento() {
		return documento;
	}

	/**
	 * Método para atribuir o documento do Empregador
	 *
	 * @param valor Valor a ser atribuído ao documento do Empregador
	 */
	public void setDocumento(String valor) {
		documento = a.a(limpa(valor), 14).substring(0, 14);
	}

	/**
	 * Método para obter o Local da Empresa
	 *
	 * @return Retorna o Local da Empresa
	 */
	public String getLocal() {
		return local;
	}

	/**
	 * Método para atribuir o Local da Empresa
	 *
	 * @param valor Valor a ser atribuído ao Local da Empresa
	 */
	public void setLocal(String valor) {
		local = validaCaracteres((valor.length() > 100) ? valor.substring(0, 100) : a.a(valor, " ", 100, false));
	}

	/**
	 * Método para obter a Razão Social do Empregador
	 *
	 * @return Retorna a Razão Social do Empregador
	 */
	public String getRazaoSocial() {
		return razaoSocial;
	}

	/**
	 * Método para atribuir a Razão Social do Empregador
	 *
	 * @param valor Valor a ser atribuído a Razão Social do Empregador
	 */
	public void setRazaoSocial(String valor) {
		razaoSocial = validaCaracteres((valor.length() > 150) ? valor.substring(0, 150) : a.a(valor, " ", 150, false));
	}


	/**
	 * Método para obter o tipo do documento.
	 *
	 * @return Retorna o tipo do documento.
	 */
	public TipoDocumentoEmpregador getTidoDocumento() {
		return tidoDocumento;
	}

	/**
	 * Método para atribuir o tipo do documento.
	 *
	 * @param tidoDocumento O tipo do documento a ser atribuido.
	 */
	public void setTidoDocumento(TipoDocumentoEmpregador tidoDocumento) {
		this.tidoDocumento = tidoDocumento;
	}
}
