package henry.suprema.matcher;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.io.FileNotFoundException;

/**
 * Classe de controle e comparação biométrica.
 */
class Matcher {
	private final int UFM_OK                     = 0;  /* Success */
	private final int UFM_ERROR                  = -1; /* General error */

	public static final int IDPARAM_BRIGHTNESS 	    = 202;
	public static final int IDPARAM_DETECT_CORE 	    = 301;
	public static final int IDPARAM_SENSITIVITY 	    = 203;
	public static final int IDPARAM_SERIAL 	        = 204;
	public static final int IDPARAM_TEMPLATE_SIZE 	    = 302;
	public static final int IDPARAM_TIMEOUT 	        = 201;
	public static final int IDPARAM_USE_SIF 	        = 311;
    
    public static final int TEMPLATE_SIZE_DEFAULT = 384;
    
    private SupremaMatcherInterface iMatcher = null;
    private UsbInterface iUsb = null;
    private RtInterface iRt = null;
    
    private boolean abortIdentify = false;

	private int getMaxTemplates;
	private int lastErrorId = 0;

	private int templateSize = TEMPLATE_SIZE_DEFAULT;

    /**
     * Construtor do Módulo de Matcher
     *
	 * @throws java.io.FileNotFoundException Erro ao carregar biblioteca.
     */
    public Matcher() throws FileNotFoundException {
		if(!System.getProperty("os.name").toLowerCase().contains("windows")){
			iUsb = Native.loadLibrary(Constants.LIB_USB, UsbInterface.class);
			iRt = Native.loadLibrary(Constants.LIB_RT, RtInterface.class);
		}

		this.getMaxTemplates = Integer.MAX_VALUE;
		
        iMatcher = Native.loadLibrary(Constants.LIB_UFM_MATCHER, SupremaMatcherInterface.class);
        if(iMatcher == null){
            throw new FileNotFoundException("Não foi possível carregar a biblioteca " + Constants.LIB_UFM_MATCHER);
        }
    }

	/**
	 * Construtor do Módulo de Matcher.
	 *
	 * @param getMaxTemplates Valor definindo o tamanho máximo de templates a serem armazenados em memória.
	 * @throws java.io.FileNotFoundException Erro ao carregar biblioteca.
	 */
	public Matcher(int getMaxTemplates) throws FileNotFoundException {
		this();
		this.getMaxTemplates = getMaxTemplates;
	}

    /**
     * Método que inicia o Módulo do Matcher
     *
     * @return O handle do módulo iniciado
     */
    public int initMatcher(){
		return this.initMatcher(TEMPLATE_SIZE_DEFAULT);
    }

	/**
	 * Método para obter o valor definido de máximo de templates
	 * @return Retorna o valor definido de máximo de templates
	 */
	protected int maxTemplates(){
		return this.getMaxTemplates;
	}

	/**
	 * Método que inicia o Módulo do Matcher
	 *
	 * @param templateSize Tamanho do Template
	 * @return O handle do módulo iniciado
	 */
	public int initMatcher(int templateSize) {
		if(templateSize != 0){
			this.templateSize = templateSize;
		}

        IntByReference pHandle = new IntByReference();
        
		this.lastErrorId = this.iMatcher.UFM_Create(pHandle);
		
		if(this.lastErrorId == UFM_OK){
            return pHandle.getValue();
        } else {
            return -1;
        }
    }
    
    /**
     * Método que finaliza o Módulo do Matcher
     * 
     * @param hMatcher Handle do Módulo Instanciado
     * @return True em sucesso e false em falha
     */
    public boolean uninit(int hMatcher){
		this.lastErrorId = iMatcher.UFM_Delete(hMatcher);
		return this.lastErrorId == UFM_OK;
    }
    
    /**
     * Método que retorna um valor de parametrização.
     * 
     * @param hMatcher
     * @param param
     * @param value
     * @return Valor capturado da configuração.
     */
    public int getParameterValue(int hMatcher, int param, int value){
        IntByReference pValue = new IntByReference(value);
        
		this.lastErrorId = iMatcher.UFM_GetParameter(hMatcher, param, pValue);
		
		if(this.lastErrorId == UFM_OK){
            return pValue.getValue();
        } else {
            return -1;
        }
    }
    
    /**
     * Método que seta um valor de parametrização.
     * 
     * @param hMatcher
     * @param paramId
     * @param value
     * @return True em sucesso e false em falha
     */
    public boolean setParameterValue(int hMatcher, int paramId, int value){
        switch(paramId){
            case IDPARAM_TIMEOUT:       if(value < 0){value = 0;}                                                   break;
            case IDPARAM_BRIGHTNESS:    if(value < 0){value = 0;}   if(value > 255){value = 255;}                   break;
            case IDPARAM_SENSITIVITY:   if(value < 0){value = 0;}   if(value > 7){value = 7;}                       break;
            case IDPARAM_DETECT_CORE:   if(value < 0){value = 0;}   if(value > 1){value = 1;}                       break;
            case IDPARAM_TEMPLATE_SIZE: if(value < 256){value = 256;}   if(value > 1024){value = 1024;}             break;
            case IDPARAM_USE_SIF:       if(value < 0){value = 0;}   if(value > 1){value = 1;}                       break; 
        }
        
        IntByReference pValue = new IntByReference(value);
        
		this.lastErrorId = iMatcher.UFM_SetParameter(hMatcher, paramId, pValue);
		
		return this.lastErrorId == UFM_OK;
    }
    
    /**
     * Método que verifica se os templates informados são do mesmo dedo.
     * 
     * @param hMatcher
     * @param tpl1
     * @param tpl2
     * @return True em sucesso e false em falha
     */
    public boolean verify(int hMatcher, char[] tpl1, char[] tpl2){
        IntByReference match = new IntByReference();
        
        byte[] tempTpl1 = new byte[tpl1.length];
        for(int i = 0; i < tempTpl1.length; i++){
            tempTpl1[i] = (byte)((byte)tpl1[i] & (byte)0xFF);
        }
        
        byte[] tempTpl2 = new byte[tpl2.length];
        for(int i = 0; i < tempTpl2.length; i++){
            tempTpl2[i] = (byte)((byte)tpl2[i] & (byte)0xFF);
        }
        
		this.lastErrorId = iMatcher.UFM_Verify(hMatcher, tempTpl1, tempTpl1.length, tempTpl2, tempTpl2.length, match);
		
		return this.lastErrorId == UFM_OK ? this.intBool(match.getValue()) : false;
    }

    /**
     * Método para verificar se o template informado existe na lista de templates.
     * 
     * @param hMatcher
     * @param tpl
     * @param tplArr
	 * @param timeout
	 *
     * @return O index do template comparado
     */
    public int identify(int hMatcher, char[] tpl, char[][] tplArr, int timeout){
        IntByReference match = new IntByReference();
        
        byte[] tempTpl = new byte[tpl.length];
        for(int i = 0; i < tempTpl.length; i++){
            tempTpl[i] = (byte)((byte)tpl[i] & (byte)0xFF);
        }

		if(tplArr.length == 0){
			return -1;
		}

		Pointer pTemplate1 = (new Memory(1 * tempTpl.length));
		pTemplate1.write((long) 0, tempTpl, 0, tempTpl.length);
		int nTemplate1Size = tempTpl.length;

		int[] pnTemplateSize = new int[tplArr.length];

		Pointer[] ppTemplate2 = new Pointer[tplArr.length];

		for(int i = 0; i < ppTemplate2.length; i++){
			char[] template = tplArr[i];

			byte[] tempTemplate = new byte[Matcher.TEMPLATE_SIZE_DEFAULT];
			for(int j = 0; j < tempTemplate.length; j++){
				tempTemplate[j] = (byte)((byte)template[j] & (byte)0xFF);
			}

			Memory m = (new Memory(1 * tempTemplate.length));
			m.write((long) 0, tempTemplate, 0, tempTemplate.length);

			ppTemplate2[i] = m;
			pnTemplateSize[i] = tempTemplate.length;
		}

		this.lastErrorId = iMatcher.UFM_IdentifyMT(hMatcher, pTemplate1, nTemplate1Size, ppTemplate2, pnTemplateSize, ppTemplate2.length, 10000, match);

		return this.lastErrorId == UFM_OK ? match.getValue() : -1;
    }

    /**
     * Método que aborta a identificação de templates em andamento
     *
     * @return True em sucesso e false em falha
     */
    public boolean abortIdentify(int hMatcher){
		this.lastErrorId = iMatcher.UFM_AbortIdentify(hMatcher);
		
		return this.lastErrorId == UFM_OK;
    }

    /**
     * Método que inicia a identificação dos templates
     *
     * @param hMatcher
     * @param tpl
     * @return True em sucesso e false em falha
     */
    public boolean identifyInit(int hMatcher, char[] tpl){
        byte[] tempTpl = new byte[tpl.length];
        for(int i = 0; i < tempTpl.length; i++){
            tempTpl[i] = (byte)((byte)tpl[i] & (byte)0xFF);
        }
        
		this.lastErrorId = iMatcher.UFM_IdentifyInit(hMatcher, tempTpl, tempTpl.length);
		
		return this.lastErrorId == UFM_OK;
    }
    
    public boolean identifyNext(int hMatcher, char[] tpl){
        IntByReference match = new IntByReference();
        
        byte[] tempTpl = new byte[tpl.length];
        for(int i = 0; i < tempTpl.length; i++){
            tempTpl[i] = (byte)((byte)tpl[i] & (byte)0xFF);
        }
        
		this.lastErrorId = iMatcher.UFM_IdentifyNext(hMatcher, tempTpl, tempTpl.length, match);
		
		return this.lastErrorId == UFM_OK ? this.intBool(match.getValue()) : false;
    }

	/**
	 * Método que obtem a identificação do último erro lançado
	 *
	 * @return Retorna a identificação do último erro lançado
	 */
	public int getLastErrorId() {
		return this.lastErrorId;
	}

	/**
	 * Método para obter a String do último erro lançado
	 *
	 * @return Retorna uma String da descrição do último erro lançado
	 */
	public String getErrorDescription(int id){
		byte[] errorDescription = new byte[512];

		return iMatcher.UFM_GetErrorString(id, errorDescription) == UFM_OK ? Native.toString(errorDescription) : "Erro crítico";
	}

	/**
	 * Método para converter um inteiro para booleano
	 *
	 * @param value
	 * @return Retorna o booleano convertido
	 */
	private boolean intBool(int value){
        return value >= 1;
    }
}
