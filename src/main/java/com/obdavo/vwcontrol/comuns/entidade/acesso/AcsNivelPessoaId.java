/*
 * Holds a person id and a level id as a two-part key value that is equal to another only when both
 * parts match.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import java.io.Serializable;

public class AcsNivelPessoaId
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private long idPessoa;
  private long idNivel;

  public AcsNivelPessoaId()
  {
  }

  public AcsNivelPessoaId(long idPessoa, long idNivel)
  {
    this.idPessoa = idPessoa;
    this.idNivel = idNivel;
  }

  public long getIdPessoa() {
    return this.idPessoa;
  }

  public long getIdNivel() {
    return this.idNivel;
  }

  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof AcsNivelPessoaId))
      return false;
    if ((this.idPessoa == ((AcsNivelPessoaId)o).getIdPessoa()) && (this.idNivel == ((AcsNivelPessoaId)o).getIdNivel())) {
      return true;
    }
    return false;
  }

  /**
   * Adds the two ids and keeps the low 32 bits, so (3, 5) and (5, 3) both hash to 8. Equal keys
   * always share a hash.
   */
  @Override
  public int hashCode()
  {
    return (int)(this.idPessoa + this.idNivel);
  }
}
