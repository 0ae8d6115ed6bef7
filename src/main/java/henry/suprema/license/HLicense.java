package henry.suprema.license;

import com.sun.jna.Native;

import java.io.FileNotFoundException;

/**
 * Classe para a licença de uso da biblioteca Suprema
 */
public class HLicense {
    private HLicenseInterface iLicense;

    /**
     * Construtor da classe HLicense, utilizado para carregar as bibliotecas e
     * funções.
     *
     * @throws FileNotFoundException Erro ao carregar a biblioteca.
     */
    public HLicense()throws FileNotFoundException{
        iLicense = Native.loadLibrary(Constants.LIB_LICENSE, HLicenseInterface.class);
        if(iLicense == null){
            throw new FileNotFoundException("Não foi possível carregar a biblioteca " + Constants.LIB_LICENSE);
        }
    }
    
    /**
     * Método que consulta na biblioteca se o dispositivo está licenciado.
     * 
     * @return true se estiver licenciado ou false se não estiver.
     */
    public boolean licensed(){
        return iLicense.verifyLicense(1, 598) == 597;
    }
}
