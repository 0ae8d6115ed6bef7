/*
 * Keeps the stored catalogue of functionalities in line with a fixed list that is built in code.
 * atualiza gives the application context to the facade, builds the list with getFuncionalidades
 * and passes it to atualizaFuncionalidades. That method reads the stored rows through the facade
 * and, for each listed key, updates the first stored row when its active flag, TpSistema or
 * description differs. It sets every later stored row with that key to Decisao.N and inserts keys
 * that are not yet stored. It then reloads the rows and prints the keys that no code entry has,
 * leaving those rows untouched. The facade field is the only shared state, and its context has to
 * be set before the sync reads or saves anything.
 */
package com.obdavo.vwcontrol.modelo.service;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.GenFuncionalidade;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpSistema;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the facade the class holds no state, so getFuncionalidades can be called on its own to
 * read the list without touching the base.
 */
public class FuncionalidadeService {

    /**
     * One facade per service instance. Only atualiza sets its context, on every call and before
     * any read or save; getFuncionalidades never uses it.
     */
    private ImplFacadeAcs facade = new ImplFacadeAcs();

    /**
     * Faz o update das funcionalidades
     *
     * @param contexto - Contexto da aplicação
     * @return true se tudo ok
     */
    public boolean atualiza(ContextoAplicacao contexto) {
        // This must come before the list is synced, because atualizaFuncionalidades calls
        // listaGenFuncionalidade and salvaGenFuncionalidade on this same facade and expects the
        // context to be there already.
        facade.setContexto(contexto);
        // The list is rebuilt on every call, so the objects inserted for keys missing from the
        // base are new instances each time, and the changes made to them during the sync don't
        // carry over to a later call.
        List<GenFuncionalidade> lista = this.getFuncionalidades();
        // The result is false as soon as at least one save returned null. Stored rows whose key is
        // missing from the list are only printed and never change this value.
        return atualizaFuncionalidades(lista);
    }

    /**
     * @return O Nome, DS da chave, Ativo e o tipo da funcionalidade
     */
    public List<GenFuncionalidade> getFuncionalidades() {
        // Position in the list matters only among entries that repeat the same third argument:
        // atualizaFuncionalidades handles them from top to bottom, so the stored row ends each
        // sync with the values of the lowest such entry. Other entries can be added anywhere.
        List<GenFuncionalidade> lista = new ArrayList<>();

        // Funcionalidades comuns (TpSistema.T)
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Auditoria", "", "relatAuditoria", TpSistema.T, Decisao.N));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Cargos", "", "cargo", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Cidades", "", "cidade", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Departamento", "", "departamento", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Empresas", "", "empresa", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Feriados", "", "feriado", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Justificativas", "", "justificativa", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Cadastro de Pessoas", "", "pessoa", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Estado Civil", "", "estadoCivil", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Tipo de Pessoas", "", "tipoPessoa", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Local de Trabalho", "", "localTrabalho", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Cadastro de Usuário", "", "usuario", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Grupo de Usuário", "", "grupoUsuario", TpSistema.T, Decisao.S));
        // Passes TpSistema.A although it sits among the TpSistema.T entries. The group comments
        // only order the source; what reaches the stored row is the argument itself.
        lista.add(new GenFuncionalidade("[Cadastro] Impressão de Crachás", "", "impressaoCracha", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Crachás Provisórios", "", "crachaProvisorio", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Controle Afastamento", "", "pessoaAfastamento", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Importação de Funcionários/Servidores", "", "importaFunc", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Comunicação] Controle de Equipamentos", "", "equipamento", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Comunicação] Enviar Data e Hora em Lote", "", "enviarDtHrLote", TpSistema.T, Decisao.S));
        // Its third argument comes back near the end of the list with TpSistema.P. Following the
        // repeated-key handling in atualizaFuncionalidades, each sync first sets the stored row to
        // this entry's TpSistema.T and saves it, then back to TpSistema.P and saves again.
        lista.add(new GenFuncionalidade("[Comunicação] Controle de Digitais", "", "digital", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Ferramentas] Limpar Logs", "", "limpezaLogs", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Pessoas", "", "relatPessoas", TpSistema.T, Decisao.S));
        // Repeats the first entry of the list with identical arguments. After the row exists, the
        // comparison in atualizaFuncionalidades finds nothing different for either copy, so
        // neither copy causes a save.
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Auditoria", "", "relatAuditoria", TpSistema.T, Decisao.N));
        // Listed next to the Decisao.N entry above with a different third argument, so the two end
        // up as separate stored rows, one inactive and one active.
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Auditoria", "", "relatAuditoria2", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Log", "", "relatAdmLog", TpSistema.T, Decisao.S)); 
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Funcionários/Servidores com Digitais", "", "relatPessoaDigital", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Servidores/Funcionários", "", "funcionarios", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Logon/Logoff no Sistema", "", "relatLogonLogoff", TpSistema.T, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Funcionários/Servidores", "", "relatFuncionarios", TpSistema.T, Decisao.S));

        // Funcionalidades de portaria e acesso (TpSistema.A)
        lista.add(new GenFuncionalidade("[Portaria] Cadastro de visitantes", "", "cadPortaria", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Portaria] Baixa Manual", "", "baixarPortaria", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Crachás", "", "cracha", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Cadastro de Veículos", "", "dadosVeiculo", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Marca/Modelo", "", "marcaVeiculo", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Tipo de Veículo", "", "tipoVeiculo", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Combustível", "", "combustivel", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Tipo de Imagens", "", "tipoImagem", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Acesso] Horário", "", "horarioAcesso", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Acesso] Nível de Acesso", "", "nivelAcesso", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Acesso] Acesso Adicional", "", "acessoAdicional", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Acesso] Controle de Frequência", "", "frequencia", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Acesso] Refeição", "", "refeicao", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Acesso] Parâmetros de Acesso", "", "admParametroAcesso", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Acesso] Painel de Acessos", "", "painelAcesso", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Acesso] Controle de Agendamento de Visitas", "", "visitaPessoa", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Acesso] Mensagem de Eventos", "", "msgCustomizada", TpSistema.A, Decisao.S));
        // Its third argument is repeated by the [Movimentação] presence-panel entry below, which
        // has a different first argument. Because that entry comes later, its values are the ones
        // the single stored row keeps after each sync.
        lista.add(new GenFuncionalidade("[Acesso] Presentes Ausentes", "", "presentesAusentes", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Acesso] Mensagem de Pessoas", "", "msgPessoa", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Acesso] Lista Negra", "", "listaNegra", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Acesso] Cadastro de Horário de Crachás", "", "horarioCracha", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Acesso] Histórico de Horários de Pessoas", "", "horarioPessoa", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Importação de Acessos", "", "importaAcesso", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Exportação de Acessos", "", "exportaAcesso", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Cadastro de Tipo de Ocorrências", "", "ocorrencia", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Cadastro do Livro de Ocorrências", "", "tipoOcorrencia", TpSistema.A, Decisao.S));
        // Repeats the third argument of the [Acesso] Presentes Ausentes entry above. Both entries
        // compare against the same first stored row, so if their values differ that row is
        // rewritten and saved twice per sync, ending with this entry's values.
        lista.add(new GenFuncionalidade("[Movimentação] Painel de Controle de Presentes e Ausentes", "", "presentesAusentes", TpSistema.A, Decisao.S));
        // An entry with Decisao.N is still listed so that its stored row is kept and marked
        // inactive by the sync. If the entry were dropped from the list, the row would only have
        // its key printed at the end and would keep whatever flag it had.
        lista.add(new GenFuncionalidade("[Comunicação] Enviar Biometria Equipamento", "","listEquipamento", TpSistema.A, Decisao.N));
        // Same first argument as the inactive entry above but a different third argument, so it is
        // stored as a separate active row.
        lista.add(new GenFuncionalidade("[Comunicação] Enviar Biometria Equipamento", "", "biometriaEquipamento", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Comunicação] Controle de Lista de Acesso", "", "listaAcesso", TpSistema.A, Decisao.S));
        // Same pattern as the biometric entries: the Decisao.N entry keeps the older stored row
        // inactive, and the next entry with its own third argument is the active one.
        lista.add(new GenFuncionalidade("[Comunicação] Liberação de Catracas", "", "liberaCatraca", TpSistema.A, Decisao.N));
        lista.add(new GenFuncionalidade("[Comunicação] Liberação de Catracas", "", "liberaCatraca2", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Comunicação] Status dos Equipamentos", "", "statusEquipamento", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Comunicação] Status dos Equipamentos de Rede", "", "statusEquipamentoRede", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Monitoração] Cadastro de Câmeras", "", "cameraip", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Monitoração] Cadastro de Painel", "", "painelcamera", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Monitoração] Configuração de Painéis", "", "configpainel", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Monitoração] Visualização de Painéis", "", "visualpainel", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Monitoração] Mapa de Câmeras", "", "mapacamera", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Monitoração] Perfil de Gravação", "", "perfilGravacao", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Monitoração] Informações das gravações", "", "arquivosGravados", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Monitoração] Parâmetros de Monitoração", "", "parametrosMonitoracao", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Acesso por Local", "", "relatAcessoLocal", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Acesso Diário", "", "relatAcessoDiario", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Acesso de Pessoas", "", "relatAcessoPessoas", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Visitas", "", "relatVisitas", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Refeição", "", "relatRefeicao", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Refeições de Funcionários", "", "relatRefeicoesFuncionario", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Frequências", "", "relatorioFrequencia", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Refeições por Local", "", "relatRefeicaoLocal", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Acesso de Veículo", "", "relatAcessoVeiculo", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Veículos", "", "relatVeiculos", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Permanência", "", "relatPermanencia", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Liberação de Acessos", "", "relatTipoLiberacao", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Acesso Adicional", "", "relatAcsAdicionaPeriodo", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Quantidade de Acessos", "", "relatQtdeAcs", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Livro de Ocorrências", "", "relatorioOcorrencias", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Crachás Provisórios", "", "relatCrachaProv", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Agendamento de Visita", "", "relatAgendaVisita", TpSistema.A, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Atrasos", "", "relatorioAtrasos", TpSistema.A, Decisao.S));
        // Its third argument differs from the one used by the other [Ajuda] Sobre entry at the end
        // of the list, so the two never meet in the key comparison and are stored as separate
        // rows.
        lista.add(new GenFuncionalidade("[Ajuda] Sobre", "", "sobre", TpSistema.A, Decisao.S));

        // Funcionalidades acadêmicas (TpSistema.C)
        lista.add(new GenFuncionalidade("[Acadêmico] Cadastro de Alunos", "", "aluno", TpSistema.C, Decisao.S));
        lista.add(new GenFuncionalidade("[Acadêmico] Cadastro de Curso", "", "curso", TpSistema.C, Decisao.S));
        lista.add(new GenFuncionalidade("[Acadêmico] Cadastro de Turma", "", "turma", TpSistema.C, Decisao.S));
        lista.add(new GenFuncionalidade("[Acadêmico] Cadastro de Matricula", "", "matricula", TpSistema.C, Decisao.S));
        lista.add(new GenFuncionalidade("[Acadêmico] Controle de Mensalidades", "", "mensalidade", TpSistema.C, Decisao.S));
        lista.add(new GenFuncionalidade("[Acadêmico] Parâmetros Acadêmicos", "", "admParametroAcademico", TpSistema.C, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios Acadêmicos] Relatório de Frequência de Alunos", "", "relatFrequencia", TpSistema.C, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios Acadêmicos] Relatório de Alunos Matriculados", "", "relatAlunoMatriculado", TpSistema.C, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios Acadêmicos] Relatório de Alunos Inadimplentes", "", "relatAlunoInadimplente", TpSistema.C, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios Acadêmicos] Relatório de Mensalidades Pagas", "", "relatMensalidadesPagas", TpSistema.C, Decisao.S));

        // Funcionalidades do sistema de Ponto (TpSistema.P)
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Competências", "", "competencia", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Lotes", "", "lote", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Cadastro] Controle de Formas de Pagamento", "", "formaPagamento", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Ponto] Percentual Extra", "", "percentualExtra", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Ponto] Controle de Horários", "", "horario", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Ponto] Layout de Exportação", "", "layoutExportacaoPonto", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Ponto] Escala - Fixa", "", "escala", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Ponto] Escala - Pessoa x Escala", "", "escalaPessoa", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Ponto] Serviços de Equipamento Agendado", "", "coletaAgendada", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Ponto] Configurações do Sistema", "", "admParametroPonto", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Meu Espelho Ponto", "", "pontoGen", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Extrato de Banco de Horas", "", "extratoBHGen", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Relatório Extrato Banco de Horas", "", "extratoBancoHrUsu", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Alteração de Horários", "", "alterarHorario", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Cálculo em Lote", "", "calculoLote", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Abono em Lote", "", "abonoLote", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Espelho Ponto", "", "pontoPessoa", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Espelho Ponto Diario", "", "espelhoDiario", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Banco de Compensação", "", "bancoCompensacao", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Extrato de Banco de Compensação", "", "extratoCompensacao", TpSistema.P, Decisao.S));
        // Listed with Decisao.N so the row stored under this key is marked inactive. The active
        // statement entry above uses extratoBHGen, a different key, so the two rows don't
        // interfere.
        lista.add(new GenFuncionalidade("[Movimentação] Extrato de Banco de Horas", "", "extratoBH", TpSistema.P, Decisao.N));
        lista.add(new GenFuncionalidade("[Movimentação] Lançamento Manual em Lote", "", "lctoLoteBH", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Importar AFD", "", "importarAFD", TpSistema.P, Decisao.S));
        // Decisao.N keeps this key's stored row inactive. It does not collide with importaFunc
        // near the top of the list, because the keys are compared as whole strings.
        lista.add(new GenFuncionalidade("[Movimentação] Importar Funcionários/Servidores", "", "importarFunc", TpSistema.P, Decisao.N));
        lista.add(new GenFuncionalidade("[Movimentação] Importação de Dados", "", "importacao", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Importação de Afastamentos", "", "importarAfast", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Layout Folha de Pagamento", "", "layout", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Exportação de Eventos de Ponto", "", "exportacaoPonto", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Exportar Folha Datasul", "", "exportarDatasul", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Exportar Folha Rubi", "", "expRubi", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Exportar Afastamentos", "", "expAfast", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Geração Arquivos MTE - ACJEF", "", "acjef", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Geração Arquivos MTE - AFDT", "", "afdt", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Registro de Marcações via Sistema", "", "registroMarcacaoSistema", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Movimentação] Extrato Banco Compensação", "", "rExtratoCompensacaoUsu", TpSistema.P, Decisao.S));
        // Repeats the third argument of the TpSistema.T entry near the top. Each sync saves the
        // stored row twice, first with T and then with P, and the row ends with P.
        lista.add(new GenFuncionalidade("[Comunicação] Controle de Digitais", "", "digital", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Comunicação] Controle de Grupo de Equipamentos R.E.P", "", "grupoRep", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Comunicação] Enviar/Receber Empresas/Orgãos", "", "envRecEmp", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Comunicação] Enviar/Receber Pessoas", "", "envRecPes", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Comunicação] Relatório de Log Inspetor R.E.P", "", "logInspetorREP", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Comunicação] Relatório de Pessoas nos R.E.P", "", "relatPessoaRep", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Comunicação] Status dos Equipamentos", "", "stsEquip", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Comunicação] Enviar Lista Equipamento", "", "listaEquipamento", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Usuário] Parâmetros de Exibição do Espelho Ponto", "", "paramExibicao", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Usuário] Alterar Senha", "", "senha", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Ferramentas] Calculadora de Horas", "", "calculadora", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Geral", "", "espelhoPontoGeral", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Geral - Portaria 1510", "", "espelhoPontoGeral_MTE", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Analítico", "", "espPontoAnalitico", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Analítico 2", "", "espPontoAnalitico2", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Analítico - Com Legenda", "", "espPontoAnaliticoLeg", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Analítico - Com Rodapé", "", "espPontoRodape", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto - Com Banco de Horas", "", "espPontoBancoHr", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Funcionário/Servidor", "", "espPontoServidor", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Funcionário/Servidor - Com Assinatura", "", "espPontoAssinatura", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Lotação", "", "espPontoLotacao", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Extrato Banco de Horas", "", "extratoBancoHr", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Extrato Banco Compensação", "", "rExtratoCompensacao", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Geral Dep./Unid. Adms", "", "espelhoPontoGeralDpto", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Geral Dep./Unid. Adms Portaria 1510", "", "espelhoPontoGeral_MTEDpto", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Analítico Dep./Unid. Adms", "", "espPontoAnaliticoDpto", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Analítico 2 Dep./Unid. Adms ", "", "espPontoAnalitico2Dpto", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Analítico - Com Legenda Dep./Unid. Adms ", "", "espPontoAnaliticoLegDpto", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Analítico - Com Rodapé Dep./Unid. Adms ", "", "espPontoRodapeDpto", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Com Banco de Horas Dep./Unid. Adms ", "", "espPontoBancoHrDpto", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Funcionário/Servidor Dep./Unid. Adms ", "", "espPontoServidorDpto", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Com Assinatura Dep./Unid. Adms ", "", "espPontoAssinaturaDpto", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Espelho Ponto Lotação Dep./Unid. Adms ", "", "espPontoLotacaoDpto", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Folha de Ponto Manual", "", "pontoManual", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatorio de Ponto em Aberto", "", "pontoAberto", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Horas Abonadas", "", "abonadas", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Ocorrências Diárias", "", "OcorrenciasDia", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Ocorrências Geral", "", "ocorrencias", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Ocorrências na Apuração", "", "OcorrenciasApu", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Horas Extras", "", "extras", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Horas Extras Analítico", "", "extrasExcedentes", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Horas Extras Aprovadas", "", "hrExtraAprovada", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Horas Extras Diárias", "", "hrExtraDia", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório Horário de Servidores/Funcionários", "", "horarioFuncionarios", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Solicitações", "", "justificativas", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Adicional Noturno", "", "adicionalNoturno", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Presença", "", "presenca", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Afastamento", "", "relatAfastamento", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Log Espelho Ponto", "", "relatLogEspelhoPonto", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Equipamentos", "", "relatEquipamento", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Marcações Efetuadas", "", "relatRegistroPess", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Fechamento de Banco de Horas", "", "relatFechamentoBH", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Inconformidade de Marcações", "", "relatIncoMarcacoes", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Fechamento/Homologação de Banco de Horas Compensação", "", "relatHomoBhCompen", TpSistema.P, Decisao.S));
        lista.add(new GenFuncionalidade("[Relatórios] Relatório de Absenteísmo", "", "RelatorioAbsenteismo", TpSistema.P, Decisao.S));
        // Uses a different third argument from the earlier [Ajuda] Sobre entry, so both keys get
        // their own stored row.
        lista.add(new GenFuncionalidade("[Ajuda] Sobre", "", "about", TpSistema.P, Decisao.S));

        // Retorna a lista de funcionalidades
        return lista;
    }

    /**
     * Atualiza a lista de funcionalidades
     *
     * @param funcionalidadesAtuais - Lista de funcionalidades atuais a sincronizar com a base
     * @return true se tudo ok
     */
    private boolean atualizaFuncionalidades(List<GenFuncionalidade> funcionalidadesAtuais) {
        // Recupera da base a lista de funcionalidades
        List<GenFuncionalidade> funcionalidadesCadastradas = facade.listaGenFuncionalidade(null, 0, true);
        // Starts true and only ever turns false. A failed save doesn't stop the loops, so the
        // remaining rows are still processed. The list read just above must accept add, because
        // keys inserted below are appended to it.
        boolean success = true;

        // Valida as atuais na lista base
        for (GenFuncionalidade atual : funcionalidadesAtuais) {
            // Defaults to the code's own object, which is what gets inserted when no stored row
            // has this key. When a stored row matches and needs changes, this is switched to that
            // row, so the save updates it instead of creating another row.
            GenFuncionalidade funcSalvar = atual;
            // Procura a atual na base
            boolean achoChave = false;
            // Counts the stored rows that matched this entry and is reset for every entry. So for
            // each listed key, the first matching row in the order returned by
            // listaGenFuncionalidade is the one kept active, and any later rows with the same key
            // are treated as duplicates.
            int quant = 0;
            // Keeps scanning after a match so that every stored duplicate of the key is reached.
            // The work grows with list size times stored rows.
            for (GenFuncionalidade cad : funcionalidadesCadastradas) {
                // Reset for every stored row, so only the row changed in this pass is saved. A row
                // with a different key falls through with salvar false.
                boolean salvar = false;
                // Item encontrado? tem que atualziar o ativo e o nome?
                if (cad.getDsChave().compareTo(atual.getDsChave()) == 0) {
                    // Chave encontrada na base
                    achoChave = true;
                    // Algo no item mudou? Ativação, tipo ou nome...
                    if (quant == 0) {
                        // From here on, later matches for this entry take the else branch.
                        quant++;
                        // The enum values are compared by identity and the description with
                        // equals. A stored row with a null description throws NullPointerException
                        // here. Example: if the stored "cargo" row has Decisao.N and the code says
                        // Decisao.S, the row is updated and saved. If the list repeats a key that
                        // was just inserted, the stored list holds that earlier entry's own
                        // object. The repeat then matches it here and, when values differ,
                        // overwrites that object, which is also the earlier element of
                        // funcionalidadesAtuais, and saves it again.
                        if (cad.getFlAtivo() != atual.getFlAtivo() || cad.getTpSistema() != atual.getTpSistema() || !cad.getDsFuncionalidade().equals(atual.getDsFuncionalidade())) {
                            // Marca como alterado
                            funcSalvar = cad;
                            // The stored row object is changed in place. Only the flag, the
                            // TpSistema and the description are copied from the code entry;
                            // anything else on the row is saved as it was read.
                            funcSalvar.setFlAtivo(atual.getFlAtivo());
                            funcSalvar.setTpSistema(atual.getTpSistema());
                            funcSalvar.setDsFuncionalidade(atual.getDsFuncionalidade());
                            // A row equal in all three fields is left unsaved, so a sync over an
                            // unchanged base writes only the duplicate rows handled in the else
                            // branch.
                            salvar = true;
                        }
                    } else {
                        // Reached for the second and every later stored row with this key in the
                        // same pass.
                        quant++;
                        // Chave duplicada na base: desativa a funcionalidade
                        funcSalvar = cad;
                        // Set without checking the current value, so each duplicate row is saved
                        // on every run even if it is already inactive. Example: three stored
                        // "cargo" rows mean the first is updated only if it differs, while the
                        // second and third are saved as Decisao.N each time.
                        funcSalvar.setFlAtivo(Decisao.N);
                        // The TpSistema and description also follow the code entry, so a duplicate
                        // row matches the kept row except for its flag.
                        funcSalvar.setTpSistema(atual.getTpSistema());
                        funcSalvar.setDsFuncionalidade(atual.getDsFuncionalidade());
                        salvar = true;
                    }
                }

                // Tem que atualizar?
                if (salvar) {
                    // Salva as alterações
                    if (facade.salvaGenFuncionalidade(funcSalvar) == null) {
                        // Falhou
                        success = false;
                    }
                }
            }

            // Não achou na base? tem que cria-la
            if (!achoChave) {
                // Grava a funcionalidade
                if (facade.salvaGenFuncionalidade(funcSalvar) == null) {
                    // Falhou
                    success = false;
                } else {
                    // Passa a constar na lista da base, para que uma chave repetida na lista não seja criada de novo
                    funcionalidadesCadastradas.add(funcSalvar);
                }
            }
        }

        // Revaida os registros cadastrados
        // Recupera da base a lista de funcionalidades
        funcionalidadesCadastradas = facade.listaGenFuncionalidade(null, 0, true);
        // Valida as já cadastradas na lista atual
        for (int cont = funcionalidadesCadastradas.size() - 1; cont >= 0; cont--) {
            // The reload picks up rows inserted by the first loop. Walking from the end lets
            // remove(cont) drop the current element without shifting the ones not yet visited. For
            // example, with three rows, removing index 2 and then index 1 leaves index 0 where it
            // was.
            GenFuncionalidade cad = funcionalidadesCadastradas.get(cont);
            // Procura a cadastrada na lista atual
            boolean achouFunc = false;
            // A linear search for each stored row. Duplicate stored rows of a listed key also
            // match here, so they are removed from the leftovers as well.
            for (GenFuncionalidade atual : funcionalidadesAtuais) {
                // compareTo returning 0 means the strings are equal. A null key on either side
                // throws NullPointerException.
                if (cad.getDsChave().compareTo(atual.getDsChave()) == 0) {
                    achouFunc = true;
                    // One match is enough to keep the row out of the leftovers, so the search
                    // stops there.
                    break;
                }
            }
            // Matched rows are removed from the list. Once the loop is over, only stored rows
            // whose key appears in no code entry remain.
            if (achouFunc) {
                // ok achou... remove para nâo ficar na lista
                funcionalidadesCadastradas.remove(cont);
            }
        }

        // Sobram registros na lista? se sim, apenas exibe os que não foram inativados.
        if (funcionalidadesCadastradas.size() > 0) {
            // Demonstra os sobrados
            String msg = "As funcionabilidades não foram inativadas:\n";
            // Builds the message by concatenation, one key per line after the header, in the
            // reverse of the stored order left by the backward walk's survivors, that is, in the
            // order of the remaining list.
            for (GenFuncionalidade cad : funcionalidadesCadastradas) {
                msg += cad.getDsChave() + "\n";
            }
            // Leftover rows are only written to standard output. Nothing here inactivates or
            // deletes them, so dropping an entry from getFuncionalidades leaves its stored row
            // with whatever flag it had.
            System.out.println(msg);
            // Leftover rows don't affect the result: this return and the one after the if both
            // give the success value from the first loop.
            return success;
        }
        // Retorna o resultado
        return success;
    }

}
