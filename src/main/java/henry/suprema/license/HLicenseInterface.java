package henry.suprema.license;

import com.sun.jna.Library;

/**
 * Classe interface para a classe HLicense
 */
interface HLicenseInterface extends Library{
    
    /**
     * Método de verificação de licença.
     * 
     * @param _op   Tipo de operação a ser realizada.
     * @param _lic  Parâmetro de licença.
     * 
     * @return Código de retorno da verificação.
     */
    int verifyLicense(int _op, int _lic);
}
