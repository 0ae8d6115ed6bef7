package com.obdavo.vwcontrol.modelo.service;

import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Lê as unidades de negócio do arquivo UnidadesNegocio.xml, no formato:
 * <pre>
 * &lt;unidadesNegocio&gt;
 *   &lt;unidadeNegocio&gt;
 *     &lt;nmUnidadeNegocio&gt;..&lt;/nmUnidadeNegocio&gt;
 *     &lt;stringConexao&gt;..&lt;/stringConexao&gt;
 *     &lt;usuarioBanco&gt;..&lt;/usuarioBanco&gt;
 *     &lt;senhaBanco&gt;..&lt;/senhaBanco&gt;
 *     &lt;dataSource&gt;false&lt;/dataSource&gt;
 *     &lt;dataSourceDataBase&gt;&lt;/dataSourceDataBase&gt;
 *     &lt;integracao&gt;false&lt;/integracao&gt;
 *   &lt;/unidadeNegocio&gt;
 * &lt;/unidadesNegocio&gt;
 * </pre>
 * Uma tag ausente vale "" (ou false).
 */
public class UnidadeNegocioService {

	/**
	 * Caminho completo do arquivo lido. Estático: vale para todas as instâncias, inclusive a da
	 * ServiceFactory, depois que um chamador o define.
	 */
	public static String PATH_ARQ_UNIDADE_NEGOCIO;

	/**
	 * Pasta onde está o arquivo.
	 */
	public static String PATH_FOLD_UNIDADE_NEGOCIO;

	public List<UnidadeNegocio> recuperarUnidadesNegocio() throws ParserConfigurationException, SAXException,
			IOException {
		// Checked first because new File(null) would throw NullPointerException. Callers get an
		// IOException instead.
		if (PATH_ARQ_UNIDADE_NEGOCIO == null) {
			throw new FileNotFoundException("Arquivo de unidades de negócio não definido");
		}

		Document documento = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(PATH_ARQ_UNIDADE_NEGOCIO));

		List<UnidadeNegocio> unidades = new ArrayList<UnidadeNegocio>();
		// getElementsByTagName searches all descendants, so unidadeNegocio elements are found at
		// any depth, not only directly under the root.
		NodeList nos = documento.getElementsByTagName("unidadeNegocio");
		for (int i = 0; i < nos.getLength(); i++) {
			Element elemento = (Element) nos.item(i);
			UnidadeNegocio unidade = new UnidadeNegocio();
			unidade.setNmUnidadeNegocio(valor(elemento, "nmUnidadeNegocio"));
			unidade.setStringConexao(valor(elemento, "stringConexao"));
			unidade.setUsuarioBanco(valor(elemento, "usuarioBanco"));
			unidade.setSenhaBanco(valor(elemento, "senhaBanco"));
			// parseBoolean is true only for "true", ignoring case. A missing tag, "" or any other
			// text gives false.
			unidade.setDataSource(Boolean.parseBoolean(valor(elemento, "dataSource")));
			unidade.setDataSourceDataBase(valor(elemento, "dataSourceDataBase"));
			unidade.setIntegracao(Boolean.parseBoolean(valor(elemento, "integracao")));
			unidades.add(unidade);
		}
		return unidades;
	}

	private String valor(Element elemento, String tag) {
		// This is also a descendant search: the first matching tag anywhere inside the element
		// wins, and repeated tags are ignored.
		NodeList lista = elemento.getElementsByTagName(tag);
		if (lista.getLength() == 0) {
			return "";
		}
		// Surrounding whitespace is removed so that indented XML yields clean values.
		return lista.item(0).getTextContent().trim();
	}
}
