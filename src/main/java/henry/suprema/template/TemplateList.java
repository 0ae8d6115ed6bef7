/*
 * Keeps Template objects in insertion order and offers lookup by position or id, plus a char[][]
 * view of their data.
 */
package henry.suprema.template;

import java.util.ArrayList;

public class TemplateList
{
	private ArrayList<Template> templateList;
	
	public TemplateList ()
	{
		templateList = new ArrayList<Template>();
	}
	
	public int addTemplate (Template template)
	{
		// ArrayList.add returns true, so the result is the new size, which is the one-based
		// position of the template just added.
		return templateList.add(template) ? templateList.size() : -1;
	}
	
	
	public Template getTemplate (int index)
	{
		return index < templateList.size() ? templateList.get(index) : null;
	}
	
	public Template getTemplateById (int id)
	{
		// A linear scan that returns the first match when ids repeat.
		for (int i = 0; i < templateList.size(); i++)
		{
			if (templateList.get(i).getId() == id)
				return templateList.get(i);
		}
		
		return null;
	}
	
	
	public boolean removeTemplate (int index)
	{
		// Returns true or lets ArrayList throw IndexOutOfBoundsException for an index outside the
		// list.
		templateList.remove(index);
		return true;
	}
	
	
	public boolean clearList ()
	{
		templateList.clear();
		return true;
	}
	
	/**
	 * Row i holds template i's getTemplate() result, and an empty list gives a zero-length array.
	 */
	public char[][] getList()
	{
		char[][] temp = new char [templateList.size()][];
		
		for (int i = 0; i < templateList.size(); i++)
		{
			temp[i] = templateList.get(i).getTemplate();
		}
		
		return temp;
	}
	
	public int getLength ()
	{
		return templateList.size();
	}

}
