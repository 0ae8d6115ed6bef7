/*
 * JNA binding to the native library "KernelVelti3". Each call names the device directly by porta
 * and ip, so no handle has to be registered first. Results come back either as int codes or as
 * strings, which JNA converts from native C strings. The Java method names must match the
 * library's exported function names exactly, spelling included, or the call fails with an
 * UnsatisfiedLinkError.
 */
package com.obdavo.vwcontrol.service.rep.gerenciadorkernel7x;

import com.sun.jna.Library;
import com.sun.jna.Native;

public abstract interface ObdavoKernel3
  extends Library
{
  public static final String pathDLL = "C:\\WINDOWS";
  /**
   * Loaded when the interface is first initialized; if the library cannot be found, that
   * initialization throws and every use of INSTANCE fails.
   */
  public static final ObdavoKernel3 INSTANCE = Native.loadLibrary("KernelVelti3", ObdavoKernel3.class);
  
  /**
   * Takes no device argument, so it reports state held inside the library.
   */
  public abstract int UltimoErroDoKernel();
  
  public abstract String RecebeErrosInternos();
  
  public abstract String ColetaEventosEx2(int porta, String ip, String dataInicio, String dataFim);
  
  public abstract String RecebeListaUsuariosBio(int porta, String ip);
  
  public abstract String RecebeDataHora(int porta, String ip);
  
  public abstract String RecebeDataHoraEx(int porta, String ip);
  
  /**
   * Java ints and Strings map to C int and C string arguments.
   */
  public abstract int EnviaUsuarioEquipamento(int porta, String ip, String matriculas, String pis, String nome, int verificaDigital, int tipoOperacao);
  
  public abstract int EnviaTemplade(int porta, String ip, String template, String matricula, int master);
  
  public abstract String GeraUserID(int porta, String ip, int parametro1, int parametro2);
  
  public abstract int ApagaTemplade(int porta, String ip, String matricula, int master);
  
  public abstract String RecebeListaUsuariosEquipamento(int porta, String ip);
  
  public abstract String RecebeMensagemPadrao(int porta, String ip);
  
  public abstract int EnviaMensagemPadrao(int porta, String ip, String mensagem1, String mensagem2, String mensagem3);
  
  public abstract int EnviaDataHora(int porta, String ip, String dataHora);
  
  public abstract int EnviaDataHoraEx(int porta, String ip, String dataHora, int horarioVerao, String inicioVerao, String fimVerao);
  
  public abstract String GetDadosConfigRede(String ip);
  
  /**
   * Unlike most calls here, it takes a third string, matricula, to select one user.
   */
  public abstract String RecebeTemplateUsuariosBio(int porta, String ip, String matricula);
}
