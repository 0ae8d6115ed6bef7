/*
 * Holds a named map with a description, an image reference and the image's height and width,
 * stored in MAPA_CAMERA and audited by Envers. Two transient fields carry an uploaded file's bytes
 * and temporary name with the entity without being written to the table. A named query checks
 * whether another map already uses a name, and compareTo matches instances by ident.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name="MAPA_CAMERA")
@NamedQueries({
	// Returns how many other maps share the name. Pass the edited map's ident so it doesn't count
	// itself, and treat a count above 0 as a duplicate.
	@NamedQuery(name="MapaCamera.SelecionarDuplicado", 
			    query="SELECT count(obj.ident) FROM MapaCamera obj WHERE obj.nmMapa = :vlrComparacao and obj.ident <> :ident")
})
public class MapaCamera implements Serializable {

	private static final long serialVersionUID = 1L;

	// The transient keyword keeps this out of both Java serialization and JPA persistence. After a
	// reload or deserialization it is null and must be set again.
	protected transient byte[] bytesArquivo; 

	// Nome temporário do arquivo, sendo utilizado no upload
	protected transient String nmArquivoUploadTmp = "";

	@Id
	@SequenceGenerator(name="MAPA_CAMERA_SEQ", sequenceName="MAPA_CAMERA_SEQ")
	@GeneratedValue(generator="MAPA_CAMERA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "IDENT", nullable = false, length = 5)
	private long ident;

	@Column(name = "NM_MAPA", nullable = true, length = 25)
	private String nmMapa;

	@Column(name = "DS_MAPA", nullable = true, length = 50)
	private String dsMapa;

	@Column(name = "NM_IMAGEM", nullable = true, length = 200)
	private String nmImagem;

	@Column(name = "NR_ALTURA_IMG", nullable = true, length = 5)
	private int nrAlturaImg;

	@Column(name = "NR_LARGURA_IMG", nullable = true, length = 5)
	private int nrLarguraImg;

	public MapaCamera() {
		super();
	}

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public String getNmMapa() {
		return nmMapa;
	}

	public void setNmMapa(String nmMapa) {
		this.nmMapa = nmMapa;
	}

	public String getDsMapa() {
		return dsMapa;
	}

	public void setDsMapa(String dsMapa) {
		this.dsMapa = dsMapa;
	}

	public String getNmImagem() {
		return nmImagem;
	}

	public void setNmImagem(String nmImagem) {
		this.nmImagem = nmImagem;
	}

	public int getNrAlturaImg() {
		return nrAlturaImg;
	}

	public void setNrAlturaImg(int nrAlturaImg) {
		this.nrAlturaImg = nrAlturaImg;
	}

	public int getNrLarguraImg() {
		return nrLarguraImg;
	}

	public void setNrLarguraImg(int nrLarguraImg) {
		this.nrLarguraImg = nrLarguraImg;
	}

	public byte[] getBytesArquivo() {
		return bytesArquivo;
	}

	public void setBytesArquivo(byte[] bytesArquivo) {
		this.bytesArquivo = bytesArquivo;
	}

	public String getNmArquivoUploadTmp() {
		return nmArquivoUploadTmp;
	}

	public void setNmArquivoUploadTmp(String nmArquivoUploadTmp) {
		this.nmArquivoUploadTmp = nmArquivoUploadTmp;
	}

	@Override
	public String toString() {
		// Displays the map by name; null while no name is set.
		return nmMapa;
	}
	
    // Matches by ident alone. A null argument gives false, and two unsaved maps, both at 0, match.
    public boolean compareTo (MapaCamera entidade){
        return (entidade == null) ? false : ident == entidade.getIdent(); 
    }	
	
}
