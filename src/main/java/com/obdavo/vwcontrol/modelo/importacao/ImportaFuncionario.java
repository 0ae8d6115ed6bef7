/*
 * Imports employees from a semicolon-separated text file passed as bytes, creating or updating
 * person records through the access facade. importar reads the file line by line and validates
 * each line's columns. It rejects lines whose badge belongs to another registration, then loads
 * the person by registration. Company, department, role, person type, work location and marital
 * status are resolved by description, and each is created when no match exists. Each person is
 * then saved through salva, which counts successes or records the line as wrong. The counters and
 * line lists are instance fields that importar resets, so overlapping calls on one instance would
 * share them.
 */
package com.obdavo.vwcontrol.modelo.importacao;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.GenCargo;
import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenEstadoCivil;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.GenTipoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.Sexo;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImportaFuncionario {

    private ImplFacadeAcs facade;
    /**
     * Counts every line read, valid or not, and doubles as the 1-based number of the line being
     * processed, which is what gets stored in the error lists.
     */
    private int nrTotalLinhas = 0;
    /**
     * Incremented only by salva, when the facade returns a person without the licence-failure
     * flag.
     */
    private int nrRegGravados = 0;
    /**
     * 1-based numbers of lines that failed the column check, threw while being processed, or were
     * refused by the save.
     */
    private List<Integer> linhasErradas = new ArrayList<Integer>();
    /**
     * 1-based numbers of lines skipped because crachaRepetido found their badge held by another
     * registration.
     */
    private List<Integer> crachaRepetido = new ArrayList<Integer>();

    /**
     * Indexes into the array returned by importar; TOTAL_MENSAGENS is that array's length.
     */
    private static final int TOTAL_LINHAS = 0;
    private static final int REGISTROS_GRAVADOS = 1;
    private static final int LINHAS_COM_ERRO = 2;
    private static final int CRACHAS_REPETIDOS = 3;
    private static final int TOTAL_MENSAGENS = 4;
    /**
     * When true, importar loads the default access levels once and attaches them to every person
     * it saves; it must be set through the setter before importar runs.
     */
    private boolean adicionaNivelAcesso = false;

    public ImportaFuncionario(ContextoAplicacao contexto) {
        // Every lookup and save in this class goes through this single facade built from the given
        // context.
        facade = new ImplFacadeAcs(contexto);
    }

    /**
     * Informe 0 para total de linhas 1 para total de registros gravados
     *
     * @return {totalLinhas,totalRegistrosGravados,linhasErradas,crachasRepetidos}, ou null em erro de leitura
     *
     */
    public String[] importar(byte[] bytesArquivo) {
        // Resetting here makes each call report only on its own file, not on earlier imports.
        nrTotalLinhas = 0;
        nrRegGravados = 0;
        linhasErradas = new ArrayList<Integer>();
        crachaRepetido = new ArrayList<Integer>();
        // Stays empty unless adicionaNivelAcesso is set; the same list instance is later given to
        // every person of the file.
        List<AcsNivelAcesso> nivelAcesso = new ArrayList<AcsNivelAcesso>();
        try {
            if (adicionaNivelAcesso) {
                // getListaNivelAcesso catches its own errors and returns an empty list, so a
                // failure here only means no levels are attached.
                nivelAcesso = getListaNivelAcesso();
            }
            ByteArrayInputStream in = null;
            InputStreamReader input = null;
            // This initial value is discarded; each line builds its own admission date below.
            Date dt = new Date();
            in = new ByteArrayInputStream(bytesArquivo);
            // No charset is given, so the bytes are decoded with the platform default charset.
            input = new InputStreamReader(in);
            BufferedReader reader = new BufferedReader(input);
            //Nome;Pis/Pasep;matricula;empresa;admissao;cracha;cracha digito;cpf;identidade;carteira trabalho;
            //rua;numero;cep;bairro;celular;telefone;ramal;email;departamento;cargo;demissao;tipo pessoa;nascimento;
            //apelido;local trabalho;estado civil;nome pai; nome mae; sexo.

            String linha = reader.readLine();

            // Each pass consumes exactly one line; readLine is called at the end of both the
            // normal path and the catch block, so a bad line never stalls the loop.
            while (linha != null) {
                nrTotalLinhas++;
                try {

                    // mantém o último campo vazio no split
                    if (linha.endsWith(";")) {
                        // String.split drops trailing empty fields, so a line ending in ";" would
                        // yield only 28 columns and fail the check below; for example "...;M;;"
                        // keeps all its columns because the last one becomes " ".
                        linha += " ";
                    }

                    String registroSeparado[] = linha.split(";");
                    // A line needs at least 29 columns, and its name, PIS, registration, company
                    // and admission columns must each be longer than one character; a
                    // single-character value counts as missing, and columns past the 29th are
                    // ignored.
                    if (registroSeparado.length >= 29 && registroSeparado[0].length() > 1 && registroSeparado[1].length() > 1 && registroSeparado[2].length() > 1
                            && registroSeparado[3].length() > 1 && registroSeparado[4].length() > 1) {
                        
                        // The badge check runs before the person lookup, so a conflicting badge
                        // skips the whole line without saving anything for it.
                        if (!crachaRepetido(registroSeparado[2], registroSeparado[5])) {
                            // Returns the stored person with this registration, or a fresh one;
                            // the columns below overwrite its fields, so re-importing a line
                            // updates that person.
                            AcsPessoa pessoa = getPessoa(registroSeparado[2]);
                            // The company column is stripped of slashes, hyphens and dots and used
                            // as the fourth constructor argument of the search filter; the first
                            // match is used.
                            GenEmpresa genEmpresa = new GenEmpresa(null, null, null, registroSeparado[3].replace("/", "").replace("-", "").replaceAll("\\.", ""), null, null, null);
                            List<GenEmpresa> listaEmpresa = facade.listaGenEmpresa(genEmpresa, 0, true);
                            // With no match, a placeholder company is saved with a timestamped
                            // corporate name, and the employee is linked to it.
                            if (listaEmpresa.size() == 0) {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                genEmpresa.setDsRazaoSocial("Cadastro Pendente " + sdf.format(new Date()));
                                genEmpresa.setNmFantasia("Cadastro Pendente");
                                genEmpresa = facade.salvaGenEmpresa(genEmpresa);
                            } else {
                                genEmpresa = listaEmpresa.get(0);
                            }

                            pessoa.setGenEmpresa(genEmpresa);
                            // The admission date is split by "/" as day/month/year into a new Date
                            // that keeps the current time of day; "05/03/2020" sets day 5, month
                            // index 2 and year field 120, and any non-numeric or missing part
                            // throws and marks the line wrong.
                            dt = new Date();
                            String aDt[] = registroSeparado[4].split("/");
                            dt.setDate(Integer.parseInt(aDt[0]));
                            dt.setMonth(Integer.parseInt(aDt[1]) - 1);
                            dt.setYear(Integer.parseInt(aDt[2]) - 1900);
                            pessoa.setDtAdmissao(dt);
                            // Text columns from here on are cut to a fixed maximum length before
                            // being set, such as 150 characters for the name.
                            if (registroSeparado[0].length() > 150) {
                                pessoa.setNmPessoa(registroSeparado[0].substring(0, 150));
                            } else {
                                pessoa.setNmPessoa(registroSeparado[0]);
                            }

                            if (registroSeparado[1].length() > 0) {
                                // A PIS with any non-digit character, such as dots, makes
                                // parseLong throw and sends the line to linhasErradas.
                                pessoa.setNrPisPasep(Long.parseLong(registroSeparado[1]));
                            }
                            // An empty badge column leaves the badge of an already stored person
                            // as it was.
                            if (registroSeparado[5].length() > 0) {
                                pessoa.setNrCracha(Long.parseLong(registroSeparado[5]));
                            }

                            if (registroSeparado[6].length() > 4) {
                                pessoa.setNrDv(registroSeparado[6].substring(0, 4));
                            } else {
                                pessoa.setNrDv(registroSeparado[6]);
                            }
                            // Hyphens and dots are removed from the CPF before it is cut to 20
                            // characters.
                            pessoa.setNrCpfPessoa(registroSeparado[7].replace("-", "").replaceAll("\\.", ""));

                            if (pessoa.getNrCpfPessoa().length() > 20) {
                                pessoa.setNrCpfPessoa(pessoa.getNrCpfPessoa().substring(0, 20));
                            }

                            if (registroSeparado[8].length() > 20) {
                                pessoa.setNrRgPessoa(registroSeparado[8].substring(0, 20));
                            } else {
                                pessoa.setNrRgPessoa(registroSeparado[8]);
                            }

                            if (registroSeparado[9].length() > 35) {
                                pessoa.setNrCtps(registroSeparado[9].substring(0, 35));
                            } else {
                                pessoa.setNrCtps(registroSeparado[9]);
                            }

                            if (registroSeparado[10].length() > 100) {
                                pessoa.setNmRua(registroSeparado[10].substring(0, 100));
                            } else {
                                pessoa.setNmRua(registroSeparado[10]);
                            }

                            if (registroSeparado[11].length() > 15) {
                                pessoa.setNrEndereco(registroSeparado[11].substring(0, 15));
                            } else {
                                pessoa.setNrEndereco(registroSeparado[11]);
                            }

                            if (registroSeparado[12].length() > 8) {
                                pessoa.setNrCep(registroSeparado[12].substring(0, 8));
                            } else {
                                pessoa.setNrCep(registroSeparado[12]);
                            }

                            if (registroSeparado[13].length() > 80) {
                                pessoa.setNmBairro(registroSeparado[13].substring(0, 80));
                            } else {
                                pessoa.setNmBairro(registroSeparado[13]);
                            }

                            if (registroSeparado[14].length() > 20) {
                                pessoa.setNrTelefoneCelular(registroSeparado[14].substring(0, 20));
                            } else {
                                pessoa.setNrTelefoneCelular(registroSeparado[14]);
                            }

                            if (registroSeparado[15].length() > 20) {
                                pessoa.setNrTelefone(registroSeparado[15].substring(0, 20));
                            } else {
                                pessoa.setNrTelefone(registroSeparado[15]);
                            }

                            if (registroSeparado[16].length() > 5) {
                                pessoa.setNrRamalTelefone(registroSeparado[16].substring(0, 5));
                            } else {
                                pessoa.setNrRamalTelefone(registroSeparado[16]);
                            }

                            if (registroSeparado[17].length() > 100) {
                                pessoa.setDsEnderecoEmail(registroSeparado[17].substring(0, 100));
                            } else {
                                pessoa.setDsEnderecoEmail(registroSeparado[17]);
                            }

                            // Unlike the optional columns that follow, the department is always
                            // searched and set, even when its column is empty.
                            GenDepartamento genDepartamento = new GenDepartamento();

                            if (registroSeparado[18].length() > 50) {
                                genDepartamento.setDsDepartamento(registroSeparado[18].substring(0, 50));
                            } else {
                                genDepartamento.setDsDepartamento(registroSeparado[18]);
                            }


                            List<GenDepartamento> listaDepartamento = facade.listaGenDepartamento(genDepartamento, 0, false, true);
                            // A new department gets its description cut to 50 characters, with the
                            // first 20 as its short name, before it is saved.
                            if (listaDepartamento.size() == 0) {
                                if (registroSeparado[18].length() > 20) {
                                    genDepartamento.setDsDepartamentoRdzd(registroSeparado[18].substring(0, 20));
                                } else {
                                    genDepartamento.setDsDepartamentoRdzd(registroSeparado[18]);
                                }
                                genDepartamento = facade.salvaGenDepartamento(genDepartamento);
                            } else {
                                genDepartamento = listaDepartamento.get(0);
                            }
                            pessoa.setGenDepartamento(genDepartamento);

                            // Columns 19 to 28 are optional; when one is empty, the person keeps
                            // whatever value it already had for that field.
                            if (registroSeparado[19] != null && !registroSeparado[19].equals("")) {
                                GenCargo genCargo = new GenCargo();

                                if (registroSeparado[19].length() > 50) {
                                    genCargo.setDsCargo(registroSeparado[19].substring(0, 50));
                                } else {
                                    genCargo.setDsCargo(registroSeparado[19]);
                                }

                                List<GenCargo> listaGenCargo = facade.listaGenCargo(genCargo, 0, false);
                                // Role, person type, work location and marital status follow the
                                // same pattern as the department: match by description or save a
                                // new entry with a shortened name.
                                if (listaGenCargo.size() == 0) {
                                    if (registroSeparado[19].length() > 20) {
                                        genCargo.setDsCargoRdzd(registroSeparado[19].substring(0, 20));
                                    } else {
                                        genCargo.setDsCargoRdzd(registroSeparado[19]);
                                    }
                                    genCargo = facade.salvaGenCargo(genCargo);
                                } else {
                                    genCargo = listaGenCargo.get(0);
                                }
                                pessoa.setGenCargo(genCargo);
                            }

                            if (registroSeparado[20] != null && !registroSeparado[20].equals("")) {
                                // The dismissal date uses the same day/month/year parsing as the
                                // admission date, and a malformed value marks the line wrong.
                                String aData[] = registroSeparado[20].split("/");
                                Date dataDemissao = new Date();
                                dataDemissao.setDate(Integer.parseInt(aData[0]));
                                dataDemissao.setMonth(Integer.parseInt(aData[1]) - 1);
                                dataDemissao.setYear(Integer.parseInt(aData[2]) - 1900);
                                pessoa.setDtDemissao(dataDemissao);
                            }

                            if (registroSeparado[21] != null && !registroSeparado[21].equals("")) {
                                GenTipoPessoa genTipoPessoa = new GenTipoPessoa();

                                if (registroSeparado[21].length() > 40) {
                                    genTipoPessoa.setDsTipoPessoa(registroSeparado[21].substring(0, 40));
                                } else {
                                    genTipoPessoa.setDsTipoPessoa(registroSeparado[21]);
                                }

                                List<GenTipoPessoa> lisaGenTipoPessoa = facade.listaGenTipoPessoa(genTipoPessoa, 0, false);
                                if (lisaGenTipoPessoa.size() == 0) {
                                    // The person type's short name is limited to 10 characters,
                                    // not the 20 used by department and role.
                                    if (registroSeparado[21].length() > 10) {
                                        genTipoPessoa.setDsTipoPessoaRdzd(registroSeparado[21].substring(0, 10));
                                    } else {
                                        genTipoPessoa.setDsTipoPessoaRdzd(registroSeparado[21]);
                                    }
                                    genTipoPessoa = facade.salvaGenTipoPessoa(genTipoPessoa);
                                } else {
                                    genTipoPessoa = lisaGenTipoPessoa.get(0);
                                }
                                pessoa.setGenTipoPessoa(genTipoPessoa);
                            }

                            if (registroSeparado[22] != null && !registroSeparado[22].equals("")) {
                                // The birth date is parsed the same way as the admission date.
                                String aData[] = registroSeparado[22].split("/");
                                Date dataNascimento = new Date();
                                dataNascimento.setDate(Integer.parseInt(aData[0]));
                                dataNascimento.setMonth(Integer.parseInt(aData[1]) - 1);
                                dataNascimento.setYear(Integer.parseInt(aData[2]) - 1900);
                                pessoa.setDtNascimento(dataNascimento);
                            }

                            if (registroSeparado[23] != null && !registroSeparado[23].equals("")) {
                                if (registroSeparado[23].length() > 30) {
                                    pessoa.setDsPessoaApelido(registroSeparado[23].substring(0, 30));
                                } else {
                                    pessoa.setDsPessoaApelido(registroSeparado[23]);
                                }
                            }

                            if (registroSeparado[24] != null && !registroSeparado[24].equals("")) {
                                GenLocalTrabalho genLocalTrabalho = new GenLocalTrabalho();

                                if (registroSeparado[24].length() > 50) {
                                    genLocalTrabalho.setDsLocalTrabalho(registroSeparado[24].substring(0, 50));
                                } else {
                                    genLocalTrabalho.setDsLocalTrabalho(registroSeparado[24]);
                                }

                                List<GenLocalTrabalho> listaGenLocalTrabalho = facade.listaGenLocalTrabalho(genLocalTrabalho, 0, false);
                                if (listaGenLocalTrabalho.size() == 0) {
                                    if (registroSeparado[24].length() > 20) {
                                        genLocalTrabalho.setDsLocalTrabalhoRdzd(registroSeparado[24].substring(0, 20));
                                    } else {
                                        genLocalTrabalho.setDsLocalTrabalhoRdzd(registroSeparado[24]);
                                    }

                                    genLocalTrabalho = facade.salvaGenLocalTrabalho(genLocalTrabalho);
                                } else {
                                    genLocalTrabalho = listaGenLocalTrabalho.get(0);
                                }
                                pessoa.setGenLocalTrabalho(genLocalTrabalho);

                            }

                            if (registroSeparado[25] != null && !registroSeparado[25].equals("")) {
                                GenEstadoCivil genEstadoCivil = new GenEstadoCivil();

                                if (registroSeparado[25].length() > 50) {
                                    genEstadoCivil.setDsEstadoCivil(registroSeparado[25].substring(0, 50));
                                } else {
                                    genEstadoCivil.setDsEstadoCivil(registroSeparado[25]);
                                }

                                List<GenEstadoCivil> listaGenEstadoCivil = facade.listaGenEstadoCivil(genEstadoCivil, 0, false);
                                if (listaGenEstadoCivil.size() == 0) {
                                    // The short name for a marital status is also cut to 10
                                    // characters.
                                    if (registroSeparado[25].length() > 10) {
                                        genEstadoCivil.setDsEstadoCivilRdzd(registroSeparado[25].substring(0, 10));
                                    } else {
                                        genEstadoCivil.setDsEstadoCivilRdzd(registroSeparado[25]);
                                    }
                                    genEstadoCivil = facade.salvaGenEstadoCivil(genEstadoCivil);
                                } else {
                                    genEstadoCivil = listaGenEstadoCivil.get(0);
                                }
                                pessoa.setGenEstadoCivil(genEstadoCivil);
                            }

                            if (registroSeparado[26] != null && !registroSeparado[26].equals("")) {
                                if (registroSeparado[26].length() > 100) {
                                    pessoa.setNmPaiPessoa(registroSeparado[26].substring(0, 100));
                                } else {
                                    pessoa.setNmPaiPessoa(registroSeparado[26]);
                                }

                            }

                            if (registroSeparado[27] != null && !registroSeparado[27].equals("")) {
                                if (registroSeparado[27].length() > 100) {
                                    pessoa.setNmMaePessoa(registroSeparado[27].substring(0, 100));
                                } else {
                                    pessoa.setNmMaePessoa(registroSeparado[27]);
                                }

                            }


                            if (registroSeparado[28] != null && !registroSeparado[28].equals("")) {

                                // Sex is matched case-insensitively; any other value, including
                                // the " " added for a trailing ";", leaves the person's sex
                                // unchanged.
                                if ("M".equalsIgnoreCase(registroSeparado[28])) {
                                    pessoa.setSexo(Sexo.M);
                                } else if ("F".equalsIgnoreCase(registroSeparado[28])) {
                                    pessoa.setSexo(Sexo.F);
                                }

                            }

                            if (adicionaNivelAcesso && !nivelAcesso.isEmpty()) {
                                // Every person in this file receives the same list object, already
                                // marked with operation type 1 by getListaNivelAcesso.
                                pessoa.setAcsNivelAcessos(nivelAcesso);
                            }
                            
                            // salva decides whether this line counts as saved or as wrong.
                            salva(pessoa);
                        } else {
                            crachaRepetido.add(nrTotalLinhas);
                        }

                    } else {
                        linhasErradas.add(nrTotalLinhas);
                    }
                    linha = reader.readLine();
                } catch (Exception e) {
                    e.printStackTrace();
                    linhasErradas.add(nrTotalLinhas);
                    linha = reader.readLine();
                }
            }

            if (in != null) {
                in.close();
            }
            if (input != null) {
                input.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Line numbers are joined with ", ", so [3, 7] becomes "3, 7" and an empty list gives "".
        String strLinhasErradas = listaToString(linhasErradas, ", ");
        String strCrachasRepetidos = listaToString(crachaRepetido, ", ");

        String mensagens[] = new String[TOTAL_MENSAGENS];

        mensagens[TOTAL_LINHAS] = Integer.toString(nrTotalLinhas);
        mensagens[REGISTROS_GRAVADOS] = Integer.toString(nrRegGravados);
        mensagens[LINHAS_COM_ERRO] = strLinhasErradas;
        mensagens[CRACHAS_REPETIDOS] = strCrachasRepetidos;

        return mensagens;
    }

    /**
     * Joins the elements' toString values with the separator, treating a null separator as no
     * separator; for example [4] gives "4" with no separator added.
     */
    private String listaToString(List lista, String separador) {
        if (separador == null) {
            separador = "";
        }

        String str = "";
        if (lista.size() == 0) {
            return str;
        } else {
            str = lista.get(0).toString();
        }

        for (int i = 1; i < lista.size(); i++) {
            str += separador + lista.get(i);
        }

        return str;
    }

    /**
     * The search filter combines the registration with the employee flag S and the visitor flag N;
     * a non-numeric registration throws NumberFormatException, which marks the line wrong in
     * importar.
     */
    private AcsPessoa getPessoa(String strMatricula) {
        AcsPessoa pessoa = new AcsPessoa();
        pessoa.setNrMatricula(Long.parseLong(strMatricula));
        pessoa.setFlFuncionario(Decisao.S);
        pessoa.setFlVisitante(Decisao.N);
        List<AcsPessoa> listaPessoa = facade.listaAcsPessoa(pessoa, 0, true);
        // When nothing matches, the filter object itself is returned and becomes the new person,
        // already carrying the registration and both flags.
        if (listaPessoa.size() > 0) {
            pessoa = listaPessoa.get(0);
        }
        return pessoa;
    }
    
    /**
     * Loads the access levels flagged as default and marks each with operation type 1 before
     * importar attaches them; on any error it returns an empty list, which makes importar skip
     * attaching.
     */
    private List<AcsNivelAcesso> getListaNivelAcesso() {
        try {
            AcsNivelAcesso nivel = new AcsNivelAcesso();
            nivel.setFlDefault(Decisao.S);
            List<AcsNivelAcesso> lista = facade.listaAcsNivelAcesso(nivel, 0, true);
            for (AcsNivelAcesso acsNivelAcesso : lista) {
                acsNivelAcesso.setTpOperacao(1);
            }
            return lista;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<AcsNivelAcesso>();
    }

    /**
     * Returns true when the badge belongs to someone other than this registration, judged by how
     * many stored persons carry the badge.
     */
    private boolean crachaRepetido(String strMatricula, String strCracha) {
        try {
            // An empty badge can never conflict, and the line goes on to be imported without one.
            if (strCracha.length() == 0) {
                return false;
            }

            AcsPessoa pessoa = new AcsPessoa();
            pessoa.setNrCracha(Long.parseLong(strCracha));
            long nrMatricula = Long.parseLong(strMatricula);
            List<AcsPessoa> listaPessoa = facade.listaAcsPessoa(pessoa, 0, true);
            // A single holder with the same registration is this person's own badge, so
            // re-importing an employee is not a conflict.
            if (listaPessoa.size() == 1) {
                pessoa = listaPessoa.get(0);
                if (pessoa.getNrMatricula().longValue() != nrMatricula) {
                    return true;
                }
                return false;
            } else if (listaPessoa.size() <= 1) {
                return false;
            }
            // Two or more holders count as a conflict even if one of them has this registration.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A null result or a result flagged with a licence failure records the current line as wrong;
     * otherwise the saved-record counter grows.
     */
    private void salva(AcsPessoa pessoa) {
        AcsPessoa retorno = facade.salvaAcsPessoa(pessoa);
        if (retorno != null && !retorno.isFlCadastroFalhouLicenca()) {
            nrRegGravados++;
        } else {
            linhasErradas.add(this.nrTotalLinhas);
        }
    }
    
    public void setAdicionaNivelAcesso(boolean adicionaNivelAcesso) {
        // It only takes effect on the next call to importar, which reads the flag when it starts.
        this.adicionaNivelAcesso = adicionaNivelAcesso;
    }
}
