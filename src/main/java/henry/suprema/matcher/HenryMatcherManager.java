package henry.suprema.matcher;

import henry.suprema.license.HLicense;
import henry.suprema.template.Template;
import henry.suprema.template.TemplateList;

import java.io.FileNotFoundException;

/**
 * Classe principal de interação do matcher biométrico.
 */
public class HenryMatcherManager{
    
    private Matcher hMatcher;
    private HLicense hlicense;
    
    private int hHandle;
    private TemplateList templateList;
    private boolean licensed;
 
    /**
     * Método para carregar as bibliotecas responsáveis e
     * iniciar a varredura biométrica. 
     * 
     * @param templates Quantidade máxima de templates no banco de dados.
     * @return True em sucesso e false em falha
     */
    public boolean init(int templates) throws FileNotFoundException {
        //Initialize Matcher
        hMatcher = (templates != -1) ? new Matcher(templates) : new Matcher();
        hHandle = hMatcher.initMatcher();

        //Creating a List of templates
        templateList = new TemplateList();
        
        return hHandle != -1;
    }
    
    /**
     * Método para iniciar a varredura biométrica.
     * 
     * @return True em sucesso e false em falha
     */
    public boolean init() throws FileNotFoundException {
        return init(-1);
    }
	/**
	 * Método para finalizar a varredura.
	 *
	 * @return True em sucesso e false em falha
	 */
    public boolean uninit() {
        return hMatcher.uninit(hHandle);
    }

	/**
	 * Método para carregar o template do leitor biométrico
     *
	 * @param template O template a ser carregado na lista de templates do leitor biométrico
	 * @return Retorna o index do template carregado no leitor
	 */
    public int loadTemplate(Template template){
        if (templateList.getLength() >= hMatcher.maxTemplates()) {
            return -1;
		}
        return templateList.addTemplate(template);
    }
    
	/**
	 * Método para obter um template via index do leitor biométrico
	 *
	 * @param index O index do template
	 * @return Retorna o template do index selecionado
	 */
    public Template getTemplate(int index){
        return templateList.getTemplate(index);
    }
   
	/**
	 * Método para obter um template via o ID do usuário
	 *
	 * @param id O ID do Usuário
	 * @return Retorna o template do usuário encontrado
	 */
    public Template getTemplateById(int id){
        return templateList.getTemplateById(id);
    }
    
	/**
	 * Método para remover um template baseado em seu Index
	 *
	 * @param idx O Index do Usuário na lista de templates
	 * @return Retorna true em sucesso ou falso em falha
	 */
    public boolean removeTemplate(int idx){
        return templateList.removeTemplate(idx);
    }

	/**
	 * Método para remover todos os templates cadastrados no leitor biométrico
	 *
	 * @return Retorna true em sucesso e falso em falha
	 */
    public boolean removeAll() {
        return templateList.clearList();
    }

	/**
	 * Método para identificar um usuário
	 *
	 * @param template  O template a ser comparado com os templates do leitor biométrico
	 * @param timeout   O tempo limite para a identificação
	 * @return Retorna o index do usuário identificado
	 */
    public int identify(char[] template, int timeout) {
        return hMatcher.identify(hHandle, template, templateList.getList(), timeout);
    }

	/**
	 * Método que aborta a identificação de usuário em andamento
	 *
	 * @return Retorna true em sucesso e falso em falha
	 */
    public boolean abortIdentify() {
        return hMatcher.abortIdentify(hHandle);
    }

	/**
	 * Método que obtem a identificação do último erro lançado
	 *
	 * @return Retorna o código do erro
	 */
    public int getLastErrorId() {
        return hMatcher.getLastErrorId();
    }

	/**
	 * Método para obter a String do último erro lançado
	 *
	 * @return Retorna uma String contendo o último erro lançado
	 */
    public String getLastError() {
        return hMatcher.getErrorDescription(hMatcher.getLastErrorId());
    }
    
	/**
	 * Método para realizar a verificação de 2 templates biométricos
	 *
	 * @param tpl1 O Primeiro Template a ser Verificado
	 * @param tpl2 O Segundo Template a ser Verificado
	 * @return Retorna true em sucesso e falso em falha
	 */
    public boolean verify(char[] tpl1, char[] tpl2) {
        return hMatcher.verify(hHandle, tpl1, tpl2);
    }
    
    public boolean identifyInit(char[] tpl){
        return hMatcher.identifyInit(hHandle, tpl);
    }
    
    public boolean identifyNext(char[] tpl){
        return hMatcher.identifyNext(hHandle, tpl);
    }
}
