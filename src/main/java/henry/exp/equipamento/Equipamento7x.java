/*
 * Republishes the inherited equipment operations of e under public names. Each method forwards its
 * arguments unchanged to the superclass, or to the object returned by getConfiguracoes(), and
 * hands back the result. Every configuration getter and setter goes through getConfiguracoes();
 * enviarConfiguracoes() sends that object, and salvarConfiguracoes and carregarConfiguracoes work
 * with a directory path. Besides the no-argument constructor, one constructor passes a port name,
 * speed-or-timeout, password and management mode, and another passes a name, description, IP,
 * equipment number and int port.
 */
package henry.exp.equipamento;

import henry.equipamento.c_2;
import henry.equipamento.e;
import henry.exp.constantes.TipoAutoOn;
import henry.exp.constantes.TipoComunicacao;
import henry.exp.constantes.TipoGerenciamento;
import henry.exp.constantes.TipoLeitor;
import henry.exp.constantes.TipoTeclado;
import henry.exp.estruturas.Empregador;
import henry.exp.estruturas.UsuarioEquipamento;

import java.awt.event.ActionListener;
import java.util.Observer;

public class Equipamento7x extends e
{
	public Equipamento7x()
	{
		super();
	}
	
	/**
	 * The port string, the int velocidadeOuTimeout, the password, the management mode and the flag
	 * are passed to the superclass unchanged; this class declares no fields of its own.
	 */
	public Equipamento7x(String nomeEquipamento, String porta, int velocidadeOuTimeout, int senha, TipoGerenciamento tipoGerenciamento, boolean enviarBytesModoInterativo)
	{
		super(nomeEquipamento, porta, velocidadeOuTimeout, senha, tipoGerenciamento, enviarBytesModoInterativo);
	}
	
	/**
	 * Cria um equipamento para comunicacao atraves da rede
	 * @param nomeEquipamento
	 * @param descricaoEquipamento
	 * @param ip
	 * @param numeroEquipamento
	 * @param porta
	 * @param tipoGerenciamento
	 */
	public Equipamento7x(String nomeEquipamento, String descricaoEquipamento, String ip, int numeroEquipamento, int porta, TipoGerenciamento tipoGerenciamento)
	{
		super(nomeEquipamento, descricaoEquipamento, ip, numeroEquipamento, porta, tipoGerenciamento);
	}
	
	public int finalizar()
	{
		return super.finalizar();
	}
	
	public String getVersao()
	{
		return super.getVersao();
	}
	
	public int addActionListener(ActionListener actionListener)
	{
		return super.addActionListener(actionListener);
	}
	
	public ActionListener getActionListener() {
		return super.getActionListener();
	}
	
	public void setProgressObserver(Observer progressObserver){
		super.setProgressObserver(progressObserver);
	}

	//CFG
	public int getVelocidadeSerial() 
	{
	   return super.getConfiguracoes().c();
	}
	
	public void setVelocidadeSerial(int velocidadeSerial) 
	{
		// Several configuration calls share one-letter names and differ only by parameter type:
		// a(int) here, a(boolean) for the USB flag and a(TipoLeitor) for reader 1. Java picks the
		// overload from the declared argument type, so changing a parameter's type in this class
		// silently calls a different method.
		super.getConfiguracoes().a(velocidadeSerial);   	
	}
	
	public void setUsbSerialConverter (boolean usbSerialConverter)
    {
    	super.getConfiguracoes().a(usbSerialConverter);
    }
    
    public boolean isUsbSerialConverter ()
    {
    	return super.getConfiguracoes().a();
    }     
  
	public TipoLeitor getCfgLeitor1() 
	{
		return super.getConfiguracoes().d();
	}

	public void setCfgLeitor1(TipoLeitor cfgLeitor1) 
	{
		super.getConfiguracoes().a(cfgLeitor1);
	}

	public TipoLeitor getCfgLeitor2() 
	{
		return super.getConfiguracoes().e();
	}

	public void setCfgLeitor2(TipoLeitor cfgLeitor2) 
	{
		super.getConfiguracoes().b(cfgLeitor2);
	}

	public TipoLeitor getCfgLeitor3() 
	{
		return super.getConfiguracoes().f();
	}

	public void setCfgLeitor3(TipoLeitor cfgLeitor3) 
	{
		super.getConfiguracoes().c(cfgLeitor3);
	}

	public TipoTeclado getCfgTeclado() 
	{
		return super.getConfiguracoes().g();
	}

	public void setCfgTeclado(TipoTeclado cfgTeclado) 
	{
		super.getConfiguracoes().a(cfgTeclado);
	}
	
	public String getDescricao() 
	{
		return super.getConfiguracoes().i();
	}
	
	public void setDescricao(String descricao) 
	{
		super.getConfiguracoes().a(descricao);
	}
	
	public String getIP() 
	{
		return super.getConfiguracoes().l();
	}
	
	public void setIP(String ip) 
	{
		super.getConfiguracoes().b(ip);
	}

	public String getMac() 
	{
		return super.getConfiguracoes().m();
	}
	
	public void setMAC(String mac) 
	{
		super.getConfiguracoes().c(mac);
	}
	
	public int getNumeroEquipamento() 
	{
		return super.getConfiguracoes().o();
	}	
	
	public void setNumeroEquipamento(int numeroEquipamento) 
	{
		// This uses c(int), while setMAC uses c(String) and setCfgLeitor3 uses c(TipoLeitor).
		// Likewise, setPortaCOM uses d(String) and setPortaTCP uses d(int).
		super.getConfiguracoes().c(numeroEquipamento);
	}
	
	public String getPortaCOM() 
	{
		return super.getConfiguracoes().p();
	}
	
	public void setPortaCOM(String portaCOM) 
	{
		super.getConfiguracoes().d(portaCOM);
	}
	
	public int getPortaTCP() 
	{
		return super.getConfiguracoes().q();
	}
	
	
	public void setPortaTCP(int portaTCP) 
	{
		super.getConfiguracoes().d(portaTCP);
	}
	
	public int getSenha() 
	{
		return super.getConfiguracoes().r();
	}	
	
	public void setSenha(int senha) 
	{
		super.getConfiguracoes().e(senha);			
	}
	
	public boolean isLeitorasNaoVerDigital()
	{
		return super.getConfiguracoes().I();
	}
	
	public void setLeitorasNaoVerDigital(boolean naoVerDigital)
	{
		// Unlike its neighbours, this calls getConfiguracoes() without super, so an override
		// declared in a subclass of this class would be used here.
		getConfiguracoes().l(naoVerDigital);
	}	
	
	public TipoAutoOn getTipoAutoOn() 
	{
		return super.getConfiguracoes().s();
	}


	public void setTipoAutoOn(TipoAutoOn cfgAutoOn) 
	{
		super.getConfiguracoes().a(cfgAutoOn);					
	}
	
	public void setTipoComunicacao(TipoComunicacao tipoComunicacao)
	{
		super.getConfiguracoes().a(tipoComunicacao);
	}
	
	public TipoComunicacao getTipoComunicacao()
	{
		return super.getConfiguracoes().t();				
	}
	
	public TipoGerenciamento getTipoGerenciamento()
	{
		return super.getConfiguracoes().u();
	}
	
	public void setTipoGerenciamento(TipoGerenciamento tipoGerenciamento)
	{
		super.getConfiguracoes().a(tipoGerenciamento);
	}	
	
	public char getVersaoFirmware()
	{
		return super.getConfiguracoes().w();
	}
	
	public int salvarConfiguracoes(String diretorio)
	{
		return super.salvarConfiguracoes(diretorio);
	}
	
	public int carregarConfiguracoes(String diretorio)
	{
		return super.carregarConfiguracoes(diretorio);
	}
	
	/**
	 * Because it is static, a persisted directory can be removed without constructing an
	 * equipment; the boolean comes from the superclass.
	 */
	public static boolean deletaPersistencia(String diretorio)
	{
		return e.deletaPersistencia(diretorio);
	}
	
	public int enviarConfiguracoes()
	{
		// Passes getConfiguracoes(), the object the setters above call into; the overload below
		// sends a caller-supplied c_2 instead.
		return super.enviarConfiguracoes(super.getConfiguracoes());
	}
	
	public int enviarConfiguracoes(c_2 configuracoes)
	{
		return super.enviarConfiguracoes(configuracoes);
	}
	
	public int receberConfiguracoes()
	{
		return super.receberConfiguracoes();
	}
	
	public int enviarDataHora(long novaData)
	{				
		return super.enviarDataHora(novaData);
	}		
	
	/**
	 * This overload also forwards the two daylight-saving values; the three methods below read
	 * related values back from the superclass.
	 */
	public int enviarDataHora(long novaData, long inicioHorarioVerao, long fimHorarioVerao)
	{				
		return super.enviarDataHora(novaData, inicioHorarioVerao, fimHorarioVerao);
	}	
	
	public long receberDataHora()
	{				
		return super.receberDataHora();
	}
	
	public boolean isUsandoHorarioVerao()
	{
		return super.isUsandoHorarioVerao();
	}
	
	public long getInicioHorarioVerao()
	{
		return super.getInicioHorarioVerao();
	}
	
	public long getFimHorarioVerao()
	{
		return super.getFimHorarioVerao();
	}
	
	public int enviarAvisoSonoro(int tempoMilissegundos)
	{
		return super.enviarAvisoSonoro(tempoMilissegundos);
	}
	
	public int enviarDadosEmpregador(Empregador empregador)
	{
		return super.enviarDadosEmpregador(empregador);
	}
	
	public int receberDadosEmpregador(Empregador empregador)
	{
		return super.receberDadosEmpregador(empregador);
	}	
	
	public int enviarUsuario(UsuarioEquipamento usuarioEquipamento)
	{				
		return super.enviarUsuario(usuarioEquipamento);
	}

	
	public int receberQuantidadeUsuarios()
	{				
		return super.receberQuantidadeUsuarios();
	}
	
	public int receberListaUsuarios()
	{				
		return super.receberListaUsuarios();
	}	
	
	public int receberListaUsuarios(boolean receberTodasDatas)
	{				
		// The flag is forwarded as receberTodasDatas. The no-argument form calls the superclass's
		// own no-argument version, not this one with a default value.
		return super.receberListaUsuarios(receberTodasDatas);				
	}
	
	public Object getUsuarioEquipamento() 
	{
		// Declared as Object, so the static type gives callers no element type; the value comes
		// straight from the superclass.
		return super.getUsuarioEquipamento();
	}	
	
	public int coletarEventos(String arquivoEventos)
	{
		return super.coletarEventos(arquivoEventos);
	}
	
	public int coletarEventos(String arquivoEventos, long ultimoEventoRetornado)
	{
		// Same as the one-argument form plus ultimoEventoRetornado, which is forwarded unchanged
		// to the superclass overload.
		return super.coletarEventos(arquivoEventos, ultimoEventoRetornado);
	}
	
	public long receberNumeroSerial()
	{
		return super.receberNumeroSerial();
	}
	
	public int cancelarColeta()
	{
		return super.cancelarColeta();
	}
	
	public int cancelarOperacao()
	{
		return super.cancelarOperacao();
	}		
	
	public int enviarTemplate(String matricula, char[] templateData)
	{
		// Each template call below takes the same matricula string as its key, except the
		// no-argument apagarTemplate.
		return super.enviarTemplate(matricula, templateData);
	}
		
	public char[] receberTemplate(String matricula)
	{
		return super.receberTemplate(matricula);
	}		
	
	public int qtdeTemplatesUsuario(String matricula)
	{
		return super.qtdeTemplatesUsuario(matricula); 
	}
	
	public int receberQuantidadeDigitaisEquipamento()
	{
		return super.receberQuantidadeDigitaisEquipamento();
	}
	
	public int receberListaDSP()
	{
		return super.receberListaDSP();
	}
	
	public Object getUsuarioDSP()
	{
		// getUsuarioDSP is also declared as Object. Both it and getQtdeUsuariosDSP only forward to
		// superclass getters.
		return super.getUsuarioDSP();
	}
	
	public int getQtdeUsuariosDSP()
	{
		return super.getQtdeUsuariosDSP();
	}
	
	public int apagarTemplate(String matricula)
	{
		return super.apagarTemplate(matricula);
	}
	
	public int apagarTemplate()
	{
		return super.apagarTemplate();
	}	
}
