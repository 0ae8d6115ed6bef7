package henry.suprema.matcher;

import henry.suprema.template.Template;

/**
 * Classe de verificação de biometria
 */
public class HenryMatcher extends HenryMatcherManager {

	/**
	 * Método que inicia a varredura biométrica sem a definição do tamanho da lista de templates
	 *
	 * @return true em sucesso e false em falha.
	 */
	@Override
	public boolean init() {
		try {
			return super.init();
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Método que inicia a varredura biométrica definindo o tamanho da lista de templates
	 *
	 * @param maxTemplates O tamanho da lista de templates
	 * @return True em sucesso e false em falha
	 */
	@Override
	public boolean init(int maxTemplates) {
		try {
			return super.init(maxTemplates);
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Método para finalizar a varredura.
	 *
	 * @return True em sucesso e false em falha
	 */
	@Override
	public boolean uninit() {
		return super.uninit();
	}

	/**
	 * Método para carregar o template do leitor biométrico
	 *
	 * @param template O template a ser carregado na lista de templates do leitor biométrico
	 * @return Retorna o index do template carregado no leitor
	 */
	@Override
	public int loadTemplate(Template template) {
		return super.loadTemplate(template);
	}

	/**
	 * Método para obter um template via index do leitor biométrico
	 *
	 * @param index O index do template
	 * @return O template do index selecionado
	 */
	@Override
	public Template getTemplate(int index) {
		return super.getTemplate(index);
	}

	/**
	 * Método para obter um template via o ID do usuário
	 *
	 * @param id O ID do Usuário
	 * @return Retorna o template do usuário encontrado
	 */
	@Override
	public Template getTemplateById(int id) {
		return super.getTemplateById(id);
	}

	/**
	 * Método para remover um template baseado em seu Index
	 *
	 * @param idx O Index do Usuário na lista de templates
	 * @return Retorna true em sucesso ou falso em falha
	 */
	@Override
	public boolean removeTemplate(int idx) {
		return super.removeTemplate(idx);
	}

	/**
	 * Método para remover todos os templates cadastrados no leitor biométrico
	 *
	 * @return Retorna true em sucesso e falso em falha
	 */
	@Override
	public boolean removeAll() {
		return super.removeAll();
	}

	/**
	 * Método para identificar um usuário
	 *
	 * @param template  O template a ser comparado com os templates do leitor biométrico
	 * @param timeout   O tempo limite para a identificação
	 * @return Retorna o index do usuário identificado
	 */
	@Override
	public int identify(char[] template, int timeout) {
		return super.identify(template, timeout);
	}

	/**
	 * Método que aborta a identificação de usuário em andamento
	 *
	 * @return Retorna true em sucesso e falso em falha
	 */
	@Override
	public boolean abortIdentify() {
		return super.abortIdentify();
	}

	/**
	 * Método que obtem a identificação do último erro lançado
	 *
	 * @return Retorna o código do erro
	 */
	@Override
	public int getLastErrorId() {
		return super.getLastErrorId();
	}

	/**
	 * Método para obter a String do último erro lançado
	 *
	 * @return Retorna uma String contendo o último erro lançado
	 */
	@Override
	public String getLastError() {
		return super.getLastError();
	}

}
