/*
 * JNA binding to the native library "KernelObdavo", declaring the same kind of device operations
 * as ObdavoKernel3. The difference is addressing: AdicionaCard takes porta and ip, while most
 * other methods take an int indice as their first argument where ObdavoKernel3 takes porta and ip.
 * Several reads that return text in ObdavoKernel3 return an int here, with separate String methods
 * such as RecebeUsuariosEquipamento and RecebeUsuariosBio2 alongside. As with ObdavoKernel3, each
 * Java method name must match an exported function exactly, spelling included, or the call fails
 * with an UnsatisfiedLinkError.
 */
package com.obdavo.vwcontrol.service.rep.gerenciadorkernel7x;

import com.sun.jna.Library;
import com.sun.jna.Native;

public abstract interface ObdavoKernel7x
  extends Library
{
  public static final String pathDLL = "C:\\WINDOWS";
  /**
   * Loaded when the interface is first initialized; a missing library makes that initialization
   * throw.
   */
  public static final ObdavoKernel7x INSTANCE = Native.loadLibrary("KernelObdavo", ObdavoKernel7x.class);
  
  public abstract int IniciaObj();
  
  public abstract String GetDadosConfigRede(String ip);
  
  /**
   * Takes porta and ip, unlike the indice-based methods that follow.
   */
  public abstract int AdicionaCard(int porta, String ip);
  
  public abstract int RemoveCard(int indice);
  
  public abstract int RetornoIndiceEquipamento();
  
  public abstract int EnviaUsuarioEquipamento(int indice, String matriculas, String pis, String nome, int verificaDigital, int tipoOperacao);
  
  public abstract int AdicionaUsuarioListaEquipamento(int indice, String matriculas, String pis, String nome, int verificaDigital, int tipoOperacao);
  
  public abstract int EnviaListaUsuarios(int indice);
  
  public abstract int EnviaTemplade(int indice, String template, String matricula, int master);
  
  public abstract int ApagaTodasTemplates(int indice);
  
  public abstract int ApagaTemplade(int indice, String matricula, int master);
  
  /**
   * Takes indice, where ObdavoKernel3's GeraUserID takes porta and ip; its second argument, valor,
   * is a String.
   */
  public abstract String GeraUserID(int indice, String valor, int parametro1, int parametro2);
  
  public abstract int UltimoErroDoKernel(int indice);
  
  /**
   * Returns an int, whereas ObdavoKernel3's method of the same name returns a String.
   */
  public abstract int RecebeListaUsuariosEquipamento(int indice);
  
  public abstract String RecebeUsuariosEquipamento(int indice);
  
  public abstract String RecebeUsuariosBio(int indice, int posicao);
  
  public abstract String RecebeUsuariosBio2(int indice);
  
  public abstract String RecebeTemplateUsuariosBio(int indice, String matricula);
  
  /**
   * Also returns an int here, while RecebeUsuariosBio and RecebeUsuariosBio2 return Strings.
   */
  public abstract int RecebeListaUsuariosBio(int indice);
  
  public abstract int GetMaxQuantListaBio(int indice);
  
  public abstract String RecebeErrosInternos();
  
  public abstract String RecebeDataHora(int indice);
  
  public abstract String RecebeDataHoraEx(int indice);
  
  public abstract int EnviaDataHora(int indice, String dataHora);
  
  public abstract int EnviaDataHoraEx(int indice, String dataHora, int horarioVerao, String inicioVerao, String fimVerao);
  
  public abstract int EnviaMensagemPadrao(int indice, String mensagem1, String mensagem2, String mensagem3);
  
  public abstract String RecebeMensagemPadrao(int indice);
  
  /**
   * Declared void, so the call gives no result back to Java.
   */
  public abstract void ExistemRegistros(int indice);
  
  public abstract int RecebeQtRegistros(int indice);
  
  public abstract int RecebePacote(int indice);
  
  public abstract int QuantRegsColetados(int indice);
  
  public abstract String RegistroOff(int indice);
  
  public abstract int ApagaUltimoPacote(int indice);
  
  public abstract int RecuperaRegistros(int indice);
  
  public abstract int ColetaEventos(int indice, String parametro);
  
  /**
   * Five String arguments and one int follow indice; the native function must take them in this
   * order and with these C types.
   */
  public abstract int ColetaEventosEx(int indice, String valor1, String valor2, int opcao, String valor3, String valor4, String valor5, String valor6);
  
  public abstract int ColetaEventosEx2(int indice, String dataInicio, String dataFim);
  
  public abstract String RetornaStatusColeta(int indice);
  
  public abstract int FinalizaObj();
}
