package henry.suprema.template;

/**
 * Template biométrico: o id do usuário e os dados do template (um char por byte).
 */
public class Template
{
	private int id;
	private char[] template;
	
	public Template (int id, char[] template)
	{
		this.id = id;
		// The array is kept as given, not copied, so later changes by the caller show through
		// getTemplate.
		this.template = template;
	}
	
	public int getId ()
	{
		return id;
	}
	
	public char[] getTemplate ()
	{
		return template;
	}

}
