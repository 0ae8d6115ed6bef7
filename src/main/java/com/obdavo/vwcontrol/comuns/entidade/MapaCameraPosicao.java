/*
 * Places one camera at an x, y point on one map, as a row of MAPA_CAMERA_POSICAO that links a
 * MapaCamera and a ComCamera and is audited by Envers. Many positions may point at the same map or
 * the same camera.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "MAPA_CAMERA_POSICAO")
public class MapaCameraPosicao implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@SequenceGenerator(name = "MAPA_CAM_POS_SEQ", sequenceName = "MAPA_CAM_POS_SEQ")
	@GeneratedValue(generator = "MAPA_CAM_POS_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "IDENT", nullable = false, length = 5)
	private long ident;

	/**
	 * No cascade is set, so the map and the camera must already be persistent when this row is
	 * saved.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_MAPA_CAMERA")
	private MapaCamera mapaCamera;

	@ManyToOne
	@JoinColumn(name = "ID_COM_CAMERA")
	private ComCamera comCamera;

	/**
	 * Both coordinates are primitives, so an unset position is stored as 0, 0 rather than NULL.
	 */
	@Column(name = "POS_X", nullable = false, length = 5)
	private int posX;

	@Column(name = "POS_Y", nullable = false, length = 5)
	private int posY;

	public MapaCameraPosicao() {
	}

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public MapaCamera getMapaCamera() {
		return mapaCamera;
	}

	public void setMapaCamera(MapaCamera mapaCamera) {
		this.mapaCamera = mapaCamera;
	}

	public ComCamera getComCamera() {
		return comCamera;
	}

	public void setComCamera(ComCamera comCamera) {
		this.comCamera = comCamera;
	}

	public int getPosX() {
		return posX;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public int getPosY() {
		return posY;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}
	
    /**
     * Compares by ident only: two positions with the same map, camera and point but different
     * idents don't match. A null argument gives false.
     */
    public boolean compareTo (MapaCameraPosicao entidade){
        return (entidade == null ) ? false : ident == entidade.getIdent(); 
    }

}
