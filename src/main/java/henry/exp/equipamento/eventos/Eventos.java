/*
 * Declares Eventos as a subclass that adds no members of its own.
 */
package henry.exp.equipamento.eventos;

import henry.equipamento.b.a;

public class Eventos extends a {
}
