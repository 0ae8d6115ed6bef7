/*
 * Pairs each serial speed with an index from getId and a baud rate from getValue; for example,
 * vs57600 has id 2 and value 57600.
 */
package henry.exp.constantes;

public enum VelocidadeSerial {
	vs9600(0, 9600),
	vs19200(1, 19200),
	vs57600(2, 57600),
	vs115200(3, 115200);
	
	private int id;
	private int valor;
	    
	private VelocidadeSerial(int id, int valor) {
	    this.id = id;
	    this.valor = valor;
	}

	public final int getId() {
	    return id;
	}

	public final int getValue() {
	    return valor;
	}
}
