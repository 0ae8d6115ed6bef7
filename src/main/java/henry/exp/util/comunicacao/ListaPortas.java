/*
 * Overrides the two inherited port methods, ObterPortas and PortaExiste, and delegates both
 * unchanged to the parent.
 */
package henry.exp.util.comunicacao;

import henry.equipamento.comunicacao.serial.a;

public class ListaPortas extends a {
    @Override
    public String[] ObterPortas() {
        return super.ObterPortas();
    }

    @Override
    public boolean PortaExiste(String porta) {
        return super.PortaExiste(porta);
    }

}
