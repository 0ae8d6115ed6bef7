/*
 * Serves as the access-control facade for the rest of the program. Most methods open the session
 * through openSession, build a DAO or business-rule (RN) object over it and pass the call on, so
 * callers never touch persistence directly. Saves of people and access equipment first pass a
 * licence check. That check counts active records against the limits in the application context
 * and, when it refuses, returns the entity unsaved with FlCadastroFalhouLicenca set. Badge and
 * vehicle numbers in filters and saves go through padronizaNrCracha, which reads the first
 * AdmParametroAcesso row on every call. Most paged listings use 10 rows, and a few methods chain
 * saves, such as schedules with their people and history rows, or enrollments with their
 * installments.
 */
package com.obdavo.vwcontrol.modelo.facade;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComCamera;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraFirmware;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraMarca;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraModelo;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenGrupoUsuario;
import com.obdavo.vwcontrol.comuns.entidade.GenGrupoUsuarioEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenProduto;
import com.obdavo.vwcontrol.comuns.entidade.GenTipoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.GenVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.GenVersao;
import com.obdavo.vwcontrol.comuns.entidade.MapaCamera;
import com.obdavo.vwcontrol.comuns.entidade.MapaCameraPosicao;
import com.obdavo.vwcontrol.comuns.entidade.PainelComCamera;
import com.obdavo.vwcontrol.comuns.entidade.PainelConfigCamera;
import com.obdavo.vwcontrol.comuns.entidade.ParametrosEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ParametrosMonitoracao;
import com.obdavo.vwcontrol.comuns.entidade.ResolucaoCameraFirmware;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoAdicional;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoAdicionalPeriodo;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsCrachaProvisorio;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsEmpresaVisitante;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsFrequencia;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioAcessoDia;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioCracha;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsMensagemCustomizada;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsMensagemGrupoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcessoLocal;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelPessoaHistorico;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsOcorrencia;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoaAcessoLocal;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsRefeicao;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsTipoOcorrencia;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsVisitaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.ComListaAgendada;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsCurso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsMatricula;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsMensalidade;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsTurma;
import com.obdavo.vwcontrol.comuns.entidade.cam.CamFirmwareIntegracao;
import com.obdavo.vwcontrol.comuns.entidade.cam.CamGravacao;
import com.obdavo.vwcontrol.comuns.entidade.cam.CamPerfilGravacao;
import com.obdavo.vwcontrol.comuns.entidade.cam.CamerasPerfil;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpEventoLiberacao;
import com.obdavo.vwcontrol.comuns.facade.BaseFacadeAcs;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.exportacao.ExportaAcsPessoa;
import com.obdavo.vwcontrol.modelo.factory.ServiceFactory;
import com.obdavo.vwcontrol.modelo.importacao.ImportaAcesso;
import com.obdavo.vwcontrol.modelo.importacao.ImportaFuncionario;
import com.obdavo.vwcontrol.modelo.persistencia.AdmParametroAcessoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ComCameraDao;
import com.obdavo.vwcontrol.modelo.persistencia.ComCameraFirmwareDao;
import com.obdavo.vwcontrol.modelo.persistencia.ComCameraMarcaDao;
import com.obdavo.vwcontrol.modelo.persistencia.ComCameraModeloDao;
import com.obdavo.vwcontrol.modelo.persistencia.GenCrachaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenDepartamentoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenGrupoUsuarioEmpresaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaDigitalDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenTipoPessoaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.MapaCameraDao;
import com.obdavo.vwcontrol.modelo.persistencia.MapaCameraPosicaoDao;
import com.obdavo.vwcontrol.modelo.persistencia.PainelComCameraDao;
import com.obdavo.vwcontrol.modelo.persistencia.PainelConfigCameraDao;
import com.obdavo.vwcontrol.modelo.persistencia.ParametrosEquipamentoDao;
import com.obdavo.vwcontrol.modelo.persistencia.ParametrosMonitoracaoDao;
import com.obdavo.vwcontrol.modelo.persistencia.ResolucaoCameraFirmwareDao;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsAcessoAdicionalDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsAcessoAdicionalPeriodoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsAcessoPessoaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsAcessoVeiculoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsCrachaProvisorioDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsEmpresaVisitanteDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsFrequenciaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsHorarioAcessoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsHorarioAcessoDiaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsHorarioCrachaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsHorarioPessoaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsMensagemCustomizadaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsMensagemGrupoPessoaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsNivelAcessoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsNivelAcessoLocalDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsNivelPessoaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsOcorrenciaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsPessoaAcessoLocalDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsPessoaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsRefeicaoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsTipoOcorrenciaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsVisitaPessoaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.ComListaAgendadaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.academico.AcsCursoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.academico.AcsMatriculaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.academico.AcsMensalidadeDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.academico.AcsTurmaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.historico.AcsNivelPessoaHistoricoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.cam.CamFirmwareIntegracaoDao;
import com.obdavo.vwcontrol.modelo.persistencia.cam.CamGravacaoDao;
import com.obdavo.vwcontrol.modelo.persistencia.cam.CamPerfilGravacaoDao;
import com.obdavo.vwcontrol.modelo.persistencia.cam.CamerasPerfilDao;
import com.obdavo.vwcontrol.modelo.relatorios.RelAcsPessoaDigitalDAO;
import com.obdavo.vwcontrol.modelo.relatorios.RelQuantidadeAcessosDAO;
import com.obdavo.vwcontrol.modelo.rn.AcsCrachaProvisorioRN;
import com.obdavo.vwcontrol.modelo.rn.GenAcessoRN;
import com.obdavo.vwcontrol.modelo.rn.GenProdutoRN;
import com.obdavo.vwcontrol.modelo.rn.GenVersaoRN;
import com.obdavo.vwcontrol.modelo.rn.acesso.AcsAcessoAdicionalRN;
import com.obdavo.vwcontrol.modelo.rn.acesso.AcsAcessoPessoaRN;
import com.obdavo.vwcontrol.modelo.rn.acesso.AcsFrequenciaRN;
import com.obdavo.vwcontrol.modelo.rn.acesso.AcsHorarioCrachaRN;
import com.obdavo.vwcontrol.modelo.rn.acesso.AcsNivelAcessoLocalRN;
import com.obdavo.vwcontrol.modelo.rn.acesso.AcsNivelAcessoRN;
import com.obdavo.vwcontrol.modelo.rn.acesso.AcsPessoaRN;
import com.obdavo.vwcontrol.modelo.service.EnviarEmailService;
import com.obdavo.vwcontrol.modelo.service.RegistroProdutoService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import org.hibernate.Query;

/**
 * Inherits the generic facade operations and overrides some of them, such as the equipment, badge
 * and vehicle saves and listings. The overrides add the licence check or the badge-number
 * normalization and then delegate to super for the actual work.
 */
public class ImplFacadeAcs extends ImplFacade implements BaseFacadeAcs {

    private static final long serialVersionUID = 1818242808424001881L;
	
	/**
	 * Builds a facade with no application context. While getContexto returns null,
	 * autorizarSalvarPessoaLicencaAcs and autorizarSalvarEquipamentoLicencaAcs allow every save.
	 */
	public ImplFacadeAcs(){
        super(null);
    }
    
	/**
	 * The context handed to ImplFacade supplies the licence limits, the trial flag and the version
	 * name that this class reads.
	 */
	public ImplFacadeAcs(ContextoAplicacao contexto) {
        super(contexto);
    }

    /**
     * Saves with no user by delegating to the two-argument overload with null, so the licence
     * check still runs.
     */
    public AcsPessoa salvaAcsPessoa(AcsPessoa pEntidade) {
		return this.salvaAcsPessoa(pEntidade, null);
	}
	
	//Método responsável por salvar a pessoa verificando se o cadastro da mesma é autorizado pela licença
	public AcsPessoa salvaAcsPessoa(AcsPessoa pEntidade, GenUsuario usuario) {
		//Verifica se o cadastro da pessoa será autorizado pela licença
		if(!this.autorizarSalvarPessoaLicencaAcs(pEntidade)){
			//salva flag para verificar que a pessoa não foi salva por causa da licença
			pEntidade.setFlCadastroFalhouLicenca(true);
			// Returns the unsaved input rather than null. Callers must read
			// FlCadastroFalhouLicenca to tell a licence refusal apart from a successful save.
			return pEntidade;
		}else{
			// AcsPessoaRN does the save, using the current parameter row and the image folder from
			// getLocalImagens, which also creates that folder when it doesn't exist.
			AcsPessoaRN rn = new AcsPessoaRN(this.openSession());
			pEntidade = rn.salva(pEntidade, usuario, this.getAdmParametroAcesso(), this.getLocalImagens());
			
			// The RN may return null, so only a returned entity gets the flag cleared. Clearing it
			// also resets an entity that failed the licence check on an earlier attempt.
			if(pEntidade != null){
				pEntidade.setFlCadastroFalhouLicenca(false);
			}
			
			return pEntidade;
		}
	}

	@Override
    public boolean salvaListaAcsPessoas(List<AcsPessoa> listaPessoas) {
        // Saves every person straight through the DAO, without the licence check that
        // salvaAcsPessoa applies. A failed save sets the result to false, but the loop goes on
        // with the rest. Example: with three people and the second failing, the third is still
        // attempted and false is returned.
        boolean ret = true;
        AcsPessoaDAO dao = new AcsPessoaDAO(this.openSession());
        for (AcsPessoa pessoa : listaPessoas) {
            if (dao.salva(pessoa) == null) {
                ret = false;
            }
        }
        return ret;
    }
    
    //Método utilizado para verificar o número total de pessoas cadastradas no banco de dados
    public Long listaAcsPessoaQtdeLicenca(AcsPessoa pEntidade) {
        // Counts with the filter exactly as given, with no badge normalization, unlike
        // listaAcsPessoaQtde. verificarQtdPessoasLicencaAcs passes a filter of active people who
        // are not visitors.
        AcsPessoaDAO dao = new AcsPessoaDAO(this.openSession());
        return dao.listaQtde(pEntidade);

    }
    
    //Método utilizado para verificar se a quantidade de pessoas cadastradas no banco de dados
    //Extrapola a quantidade total de pessoas autorizada pela licença
    private boolean verificarQtdPessoasLicencaAcs() {
        //Se o valor contido na variável na classe de contexto estiver vazio ou zerado
        //significa que não existe controle de quantidade de pessoas, portanto é possível
        //inserir pessoas ilimitadamente
        if (this.getContexto().getNumeroMaximoPessoasAcs() == null
                || this.getContexto().getNumeroMaximoPessoasAcs() == 0) {
            // A null or zero limit turns the person limit off entirely.
            return true;
        }

        // Only people that are active and not visitors are counted, so visitors and inactive
        // records never use up the licence.
        AcsPessoa pessoa = new AcsPessoa();
        pessoa.setFlAtivo(Decisao.S);
        pessoa.setFlVisitante(Decisao.N);
        Long qtdPessoasCadastradas = this.listaAcsPessoaQtdeLicenca(pessoa);
        //Verifica se a quantidade máxima de pessoas permitidas para cadastro supera
        //a quantidade de pessoas já cadastradas (bloqueia, se sim)
        if (qtdPessoasCadastradas >= this.getContexto().getNumeroMaximoPessoasAcs()) {
            // Reached when the count equals or exceeds the limit. Example: with a limit of 50, a
            // count of 50 returns false and a count of 49 returns true.
            return false;
        }

        return true;
    }
    
    /**
     * Answers whether a save would turn an inactive stored person into an active one. It returns
     * true only when the edited person has an id above 0 and FlAtivo S, and the stored row has
     * FlAtivo N. A new record, an edit that leaves the person inactive, or a stored row that is
     * already active all give false.
     */
    private boolean verificarAtivacaoPessoaLicencaAcs(AcsPessoa pessoaEditada) {
        if (pessoaEditada == null || pessoaEditada.getIdent() <= 0
                || pessoaEditada.getFlAtivo() == null
                || !pessoaEditada.getFlAtivo().equals(Decisao.S)) {
            
            return false;
            
        } else {
            AcsPessoa pessoaBusca = new AcsPessoa();
            pessoaBusca.setIdent(pessoaEditada.getIdent());
            
            AcsPessoaDAO dao = new AcsPessoaDAO(this.openSession());
            // Detached first, so the lookup reads the stored row and not the edited instance.
            this.openSession().evict(pessoaEditada);
            pessoaBusca = dao.obtemAcsPessoaPorId(pessoaEditada.getIdent());
            
            // A missing stored row counts as no activation, so the licence check lets that save
            // through.
            if (pessoaBusca == null || !pessoaBusca.getFlAtivo().equals(Decisao.N)) {
                return false;
            } else {
                return true;
            }
        }
    }
    
    //Método utilizado para verificar se é possível salvar uma pessoa com base
    //na quantidade de pessoas liberadas pela licença
    protected boolean autorizarSalvarPessoaLicencaAcs(AcsPessoa pessoaSalva) {
        // Traced outcomes: a null context or a trial licence allows the save, and so does a
        // visitor or a count under the limit. At the limit, a new person (id 0 or below) is
        // refused, and an existing person is refused only when verificarAtivacaoPessoaLicencaAcs
        // sees an activation. Example: once the limit is reached, re-saving an already active
        // person passes, but reactivating a stored inactive one fails.
        this.openSession(); // a context-less facade loads its context and licence limits here
        //Caso seja uma licença Trial serão aceitos cadastros ilimitados,
        //portanto deve retornar um valor "true"
        if (this.getContexto() != null && !this.getContexto().isLicencaTrialAcs()) {
            //Alteração de pessoas Não visitantes, portanto é necessário
            //checar se é uma edição de pessoa visitante
            if (pessoaSalva != null && (pessoaSalva.getFlVisitante() == null
                    || pessoaSalva.getFlVisitante().equals(Decisao.N))) {
                //Verifica a quantidade de pessoas já inseridas no banco de dados, a fim de
                //validar a possibilidade de permitir uma nova pessoa (S/N)
                if (!this.verificarQtdPessoasLicencaAcs()) {
                    //Edição bloqueada pela licença de acesso
                    //se é um registro com Id válido significa que está sendo editado
                    //um registro já cadastrado, ou seja, essa é uma ação da cadastro e está
                    //atualizando a pessoa

                    if (pessoaSalva == null || pessoaSalva.getIdent() <= 0) {
                        //Ação da inserção já está sendo controlada, portanto deve-se
                        //emitir uma mensagem de erro e parar a ação
                        return false;
                    } else {
                        
                        //checa se é uma ação de ativação de pessoa, caso seja então emite a mensagem
                        //confirmando que não é possível ativar por conta da restrição da licença
                        if (this.verificarAtivacaoPessoaLicencaAcs(pessoaSalva)) {
                            return false;
                        }
                    }
                }
            }
        }
        // Also the result for a null entity, which skips the visitor branch entirely.
        return true;
    }

    public boolean removeAcsPessoa(AcsPessoa pEntidade) {
        AcsPessoaDAO dao = new AcsPessoaDAO(this.openSession());
        return dao.remove(pEntidade);
    }

    /**
     * salvaAcsHorarioCracha uses this to reload each person by id before changing the schedule.
     */
    public AcsPessoa obtemAcsPessoaPorId(long id) {
        AcsPessoaDAO dao = new AcsPessoaDAO(this.openSession());
        return dao.obtemAcsPessoaPorId(id);
    }

    @Override
    public GenDepartamento obtemGenDepartamentoPorId(long id) {

        GenDepartamentoDAO dao = new GenDepartamentoDAO(this.openSession());
        return dao.obtemGenDepartamentoPorId(id);
    }
    
    @Override
    public List<AcsMatricula> relatorioAcsMatricula(AcsMatricula pEntidade, Date dtIni, Date dtFim) {
        AcsMatriculaDAO dao = new AcsMatriculaDAO(this.openSession());
        return dao.relatorioAcsMatricula(pEntidade, dtIni, dtFim);
    }
    
    
    @Override
    public List<AcsMensalidade> relatorioAcsMensalidade(AcsMensalidade pEntidade, String nomeRelat) {
        AcsMensalidadeDAO dao = new AcsMensalidadeDAO(this.openSession());
        return dao.relatorioAcsMensalidade(pEntidade, nomeRelat);
    }
    
    
    @Override
    public List<AcsPessoa> listaAcsPessoa(AcsPessoa pEntidade, int posicao,
            boolean tds, boolean completo) {
        // Normalizes the badge number on the caller's own filter object, so the caller sees the
        // changed value afterwards. Numbers of 0 or below are left untouched.
        if (pEntidade != null && pEntidade.getNrCracha() > 0) {
            pEntidade.setNrCracha(this.padronizaNrCracha(pEntidade.getNrCracha()));
        }
        
        AcsPessoaDAO dao = new AcsPessoaDAO(this.openSession());
        // Uses a fixed page of 10 rows rather than the AdmParametroPonto size that the camera
        // listings read.
        return dao.lista(pEntidade, posicao, tds, 10, completo);
    }
    
    @Override
    public List<AcsPessoa> listaAcsPessoa(AcsPessoa pEntidade, int posicao,
            boolean tds) {
        // Defaults completo to true.
        return this.listaAcsPessoa(pEntidade, posicao, tds, true);
    }
    
        
    @Override
    public Long listaAcsPessoaQtde(AcsPessoa pEntidade) {
        // Normalizes the badge number in the same way as the listing, so a count and its page
        // agree on the badge filter.
        if (pEntidade != null && pEntidade.getNrCracha() > 0) {
            pEntidade.setNrCracha(this.padronizaNrCracha(pEntidade.getNrCracha()));
        }
        AcsPessoaDAO dao = new AcsPessoaDAO(this.openSession());
        return dao.listaQtde(pEntidade);
    }

	
	@Override
	public String[] importarFunc(byte[] bytesArquivo, boolean nivelAcessoDefault) {
		// The importer is built with this facade's context. nivelAcessoDefault reaches it through
		// setAdicionaNivelAcesso before the import starts, and the returned strings come straight
		// from ImportaFuncionario.
		ImportaFuncionario service = new ImportaFuncionario(this.getContexto());
		service.setAdicionaNivelAcesso(nivelAcessoDefault);
		return service.importar(bytesArquivo);
	}

    @Override
    public List<AcsPessoa> listaAcsPessoa(AcsNivelAcesso pEntidade, int posicao, boolean tds) {
       AcsPessoaDAO dao = new AcsPessoaDAO(this.openSession());
       return dao.lista(pEntidade, posicao, tds, 10);
    }

    @Override
    public List<AcsPessoa> listaAcsPessoa(AcsNivelAcesso pEntidade, int posicao,
            boolean tds, boolean completo) {
        AcsPessoaDAO dao = new AcsPessoaDAO(this.openSession());
        return dao.lista(pEntidade, posicao, tds, 10, completo);
    }
    
    
    @Override
    public Long listaAcsPessoaQtde(AcsNivelAcesso pEntidade) {
        AcsPessoaDAO dao = new AcsPessoaDAO(this.openSession());
        return dao.listaQtde(pEntidade);
    }
    
    @Override
    public List<AcsPessoa> listaAcsPessoaSemNivelAcesso(AcsPessoa pEntidade, int posicao, boolean tds) {
        AcsPessoaDAO dao = new AcsPessoaDAO(this.openSession());
        return dao.listaSemNivelAcesso(pEntidade, 0, true, 10);
    }
    
    
    @Override
    public List<AcsPessoa> listaAcsPessoaComNivelAcesso(AcsPessoa pEntidade, int posicao, boolean tds, boolean completo) {
        AcsPessoaDAO dao = new AcsPessoaDAO(this.openSession());
        // Lists people by the filter first, then marks each one with whether it is linked to the
        // filter's first access level. Any further levels in the filter's list are ignored.
        List<AcsPessoa> pessoas = dao.lista(pEntidade, posicao, tds, 10, completo); 
        
        // When the filter has no level there is nothing to mark, so the page is returned with
        // temNivelAcesso untouched.
        if(pEntidade.getAcsNivelAcessos() == null || pEntidade.getAcsNivelAcessos().isEmpty()){
            return pessoas;
        }
        
        AcsNivelAcesso nivel = pEntidade.getAcsNivelAcessos().get(0);
        for(AcsPessoa acsPessoa : pessoas){
            // Runs one AcsNivelPessoa query per person on the page, with start 0, tds true and
            // limit 0; a non-empty result sets temNivelAcesso. Example: a 10-row page costs 10
            // extra queries.
            AcsNivelPessoaDAO npDao = new AcsNivelPessoaDAO(this.openSession());
            AcsNivelPessoa np = new AcsNivelPessoa(acsPessoa, nivel);
            List<AcsNivelPessoa> listaNivelPessoa = npDao.lista(np, 0, true, 0);
            acsPessoa.setTemNivelAcesso(!listaNivelPessoa.isEmpty()); 
        }
        return pessoas;
    }
    
    @Override
    public List<AcsPessoa> listaAcsPessoaComEmpresa(AcsPessoa pEntidade, int posicao, boolean tds) {
        AcsPessoaDAO dao = new AcsPessoaDAO(this.openSession());
        return dao.listaComEmpresa(pEntidade, posicao, tds, 10);
    }
    
    @Override
    public List<AcsPessoa> listaAcsPessoa(AcsMensagemGrupoPessoa pEntidade, int posicao, boolean tds, boolean completo) {
        AcsMensagemGrupoPessoaDAO dao = new AcsMensagemGrupoPessoaDAO(this.openSession());
        // Lists the people linked to a message group rather than filtering people directly.
        // salvaAcsMensagemGrupoPessoa relies on this for its full list ordered by id.
        return dao.listaPessoas(pEntidade, posicao, tds, 10, completo);
    }

    @Override
    public Long listaAcsPessoaQtde(AcsMensagemGrupoPessoa pEntidade) {
        AcsMensagemGrupoPessoaDAO dao = new AcsMensagemGrupoPessoaDAO(this.openSession());
        return dao.listaPessoasQtde(pEntidade);
    }
    
    @Override
    public List<AcsPessoa> listaAcsPessoa(AcsHorarioCracha pEntidade, int posicao, boolean tds, boolean completo) {
        // Wraps the schedule in an empty person filter so the call reuses the person listing,
        // including its badge normalization and 10-row page.
        AcsPessoa acsPessoa = new AcsPessoa();
        acsPessoa.setAcsHorarioCracha(pEntidade);
        return this.listaAcsPessoa(acsPessoa, posicao, tds, completo);
    }

    @Override
    public Long listaAcsPessoaQtde(AcsHorarioCracha pEntidade) {
        // Wraps the schedule the same way as the listing above, so the count and the page use one
        // filter.
        AcsPessoa acsPessoa = new AcsPessoa();
        acsPessoa.setAcsHorarioCracha(pEntidade);
        return this.listaAcsPessoaQtde(acsPessoa);
    }

    @Override
    public List<CamGravacao> listaCamGravacao(CamGravacao pEntidade, int posicao, boolean tds) {
        CamGravacaoDao dao = new CamGravacaoDao(this.openSession());
        // The page size comes from AdmParametroPonto when it is above 0, and is 10 otherwise.
        // getAdmParametroPonto as overridden in this class always returns 10, so both branches
        // give the same size here. The same pattern repeats in the camera, map, panel, firmware
        // and monitoring listings below.
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
        return dao.lista(pEntidade, posicao, tds, 10);
    }

    @Override
    public Long listaCamGravacaoQtde(CamGravacao pEntidade) {
        CamGravacaoDao dao = new CamGravacaoDao(this.openSession());
        return dao.listaQtde(pEntidade);
    }

    @Override
    public boolean removeCamGravacao(CamGravacao pEntidade) {
        CamGravacaoDao dao = new CamGravacaoDao(this.openSession());
        return dao.remove(pEntidade);
    }

    @Override
    public CamGravacao salvaCamGravacao(CamGravacao pEntidade) {
        CamGravacaoDao dao = new CamGravacaoDao(this.openSession());
        return dao.salva(pEntidade);
    }

    @Override
    public List<CamGravacao> listaCamGravacaoPorCamPerfilGravacao(
            CamPerfilGravacao pEntidade, int posicao, boolean tds) {
        CamGravacaoDao dao = new CamGravacaoDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.listaPorCamPerfilGravacao(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
        return dao.listaPorCamPerfilGravacao(pEntidade, posicao, tds, 10);
    }

    @Override
    public List<CamGravacao> listaCamGravacaoPorPeriodo(CamGravacao pEntidade) {
        // Takes no paging arguments; the period to match travels inside the entity.
        CamGravacaoDao dao = new CamGravacaoDao(this.openSession());
        
        return dao.listaPorPeriodo(pEntidade);
    }

    @Override
    public List<CamGravacao> listaCamGravacaoPorComCamera(ComCamera pEntidade,
            int posicao, boolean tds) {
        CamGravacaoDao dao = new CamGravacaoDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.listaPorComCamera(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
        return dao.listaPorComCamera(pEntidade, posicao, tds, 10);
    }

    @Override
    public List<CamerasPerfil> listaCamerasPerfil(CamerasPerfil pEntidade,
            int posicao, boolean tds) {
        CamerasPerfilDao dao = new CamerasPerfilDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
        return dao.lista(pEntidade, posicao, tds, 10);
    }

	@Override
	public boolean removeCamerasPerfil(CamerasPerfil pEntidade) {
		CamerasPerfilDao dao = new CamerasPerfilDao(this.openSession());
		return dao.remove(pEntidade);
	}

	@Override
	public CamerasPerfil salvaCamerasPerfil(CamerasPerfil pEntidade) {
		CamerasPerfilDao dao = new CamerasPerfilDao(this.openSession());
		return dao.salva(pEntidade);
	}

	@Override
	public List<CamerasPerfil> listaCamerasPerfilPorComCamera(ComCamera pEntidade,
			int posicao, boolean tds) {
		CamerasPerfilDao dao = new CamerasPerfilDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.listaPorComCamera(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
        return dao.listaPorComCamera(pEntidade, posicao, tds, 10);
	}

	@Override
	public List<CamerasPerfil> listaCamerasPerfilPorCamPerfilGravacao(
			CamPerfilGravacao pEntidade, int posicao, boolean tds) {
		CamerasPerfilDao dao = new CamerasPerfilDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.listaPorCamPerfilGravacao(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
        return dao.listaPorCamPerfilGravacao(pEntidade, posicao, tds, 10);
	}

	@Override
	public ComCamera salvaComCamera(ComCamera pEntidade) {
		ComCameraDao dao = new ComCameraDao(this.openSession());
		// Cameras are saved straight through ComCameraDao with no licence check, unlike access
		// equipment in salvaComEquipamento.
		return dao.salva(pEntidade);
	}

	@Override
	public List<ComCamera> listaComCamera(ComCamera pEntidade, int posicao,
			boolean tds) {
		ComCameraDao dao = new ComCameraDao(this.openSession());
		AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
        return dao.lista(pEntidade, posicao, tds, 10);
	}

	@Override
	public boolean removeComCamera(ComCamera pEntidade) {
		ComCameraDao dao = new ComCameraDao(this.openSession());
		return dao.remove(pEntidade);
	}

	@Override
	public Long listaComCameraQtde(ComCamera pEntidade) {
		ComCameraDao dao = new ComCameraDao(this.openSession());
		return dao.listaQtde(pEntidade);
	}

	@Override
	public List<ComCameraFirmware> listaComCameraFirmware(ComCameraFirmware pEntidade,
			int posicao, boolean tds) {
		ComCameraFirmwareDao dao = new ComCameraFirmwareDao(this.openSession());
		AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
		return dao.lista(pEntidade, posicao, tds, 10);
	}
	
	
	@Override
	public List<ComCameraFirmware> listaComCameraFirmwarePorModelo(
	        ComCameraModelo pEntidade, int posicao, boolean tds) {
        ComCameraFirmwareDao dao = new ComCameraFirmwareDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            // Lists firmware per camera model, with the same paging rule as the other camera
            // listings.
            return dao.listaPorModelo(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
        return dao.listaPorModelo(pEntidade, posicao, tds, 10);
    } 

	@Override
	public Long listaComCameraFirmwareQtde(ComCameraFirmware pEntidade) {
		ComCameraFirmwareDao dao = new ComCameraFirmwareDao(this.openSession());
		return dao.listaQtde(pEntidade);
	}

	@Override
	public ComCameraFirmware salvaComCameraFirmware(ComCameraFirmware pEntidade) {
		ComCameraFirmwareDao dao = new ComCameraFirmwareDao(this.openSession());
		return dao.salva(pEntidade);
	}


	@Override
	public List<ComCameraModelo> listaComCameraModelo(ComCameraModelo pEntidade,
			int posicao, boolean tds) {
		ComCameraModeloDao dao = new ComCameraModeloDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
        return dao.lista(pEntidade, posicao, tds, 10);
	}


	@Override
	public List<ComCameraModelo> listaComCameraModeloPorMarca(
			ComCameraMarca pEntidade, int posicao, boolean tds) {
		ComCameraModeloDao dao = new ComCameraModeloDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            // Lists models per brand; listaComCameraModelo above uses the model itself as the
            // filter.
            return dao.listaPorMarca(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
		return dao.listaPorMarca(pEntidade, posicao, tds, 10);
	}


	@Override
	public Long listaComCameraModeloQtde(ComCameraModelo pEntidade) {
		ComCameraModeloDao dao = new ComCameraModeloDao(this.openSession());
		return dao.listaQtde(pEntidade);
	}

	@Override
	public ComCameraModelo salvaComCameraModelo(ComCameraModelo pEntidade) {
		ComCameraModeloDao dao = new ComCameraModeloDao(this.openSession());
		return dao.salva(pEntidade);
	}

	@Override
	public List<ComCameraMarca> listaComCameraMarca(ComCameraMarca pEntidade,
			int posicao, boolean tds) {
		ComCameraMarcaDao dao = new ComCameraMarcaDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
		return dao.lista(pEntidade, posicao, tds, 10);
	}

	@Override
	public ComCameraMarca salvaComCameraMarca(ComCameraMarca comCameraMarca) {
		ComCameraMarcaDao dao = new ComCameraMarcaDao(this.openSession());
		return dao.salva(comCameraMarca);
	}

	@Override
	public Long listaComCameraMarcaQtde(ComCameraMarca pEntidade) {
		ComCameraMarcaDao dao = new ComCameraMarcaDao(this.openSession());
		return dao.listaQtde(pEntidade);
	}

	@Override
	public List<PainelComCamera> listaPainelComCamera(PainelComCamera pEntidade,
			int posicao, boolean tds) {
		PainelComCameraDao dao = new PainelComCameraDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
		return dao.lista(pEntidade, posicao, tds, 10);
	}

	@Override
	public Long listaPainelComCameraQtde(PainelComCamera pEntidade) {
		PainelComCameraDao dao = new PainelComCameraDao(this.openSession());
		return dao.listaQtde(pEntidade);
	}

	@Override
	public PainelComCamera salvaPainelComCamera(PainelComCamera pEntidade) {
		PainelComCameraDao dao = new PainelComCameraDao(this.openSession());
		return dao.salva(pEntidade);
	}

	@Override
	public boolean removePainelComCamera(PainelComCamera pEntidade) {
		PainelComCameraDao dao = new PainelComCameraDao(this.openSession());
		return dao.remove(pEntidade);
	}

	@Override
	public boolean removePainelConfigCamera(PainelConfigCamera pEntidade) {
		PainelConfigCameraDao dao = new PainelConfigCameraDao(this.openSession());
		return dao.remove(pEntidade);
	}

	@Override
	public PainelConfigCamera salvaPainelConfigCamera(PainelConfigCamera pEntidade) {
		PainelConfigCameraDao dao = new PainelConfigCameraDao(this.openSession());
		return dao.salva(pEntidade);
	}

	@Override
	public List<PainelConfigCamera> listaPainelConfigCameraPorPainelComCamera(
			PainelComCamera pEntidade, int posicao, boolean tds) {
		PainelConfigCameraDao dao = new PainelConfigCameraDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            // Configurations are listed per panel here and per camera in the next method, both
            // through PainelConfigCameraDao.
            return dao.listaPorPainelComCamera(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
		return dao.listaPorPainelComCamera(pEntidade, posicao, tds, 10);
	}

	@Override
	public List<PainelConfigCamera> listaPainelConfigCameraPorComCamera(
			ComCamera pEntidade, int posicao, boolean tds) {
		PainelConfigCameraDao dao = new PainelConfigCameraDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.listaPorComCamera(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
        return dao.listaPorComCamera(pEntidade, posicao, tds, 10);
	}

	@Override
	public List<ResolucaoCameraFirmware> listaResolucaoCameraFirmware(
			ResolucaoCameraFirmware pEntidade, int posicao, boolean tds) {
		ResolucaoCameraFirmwareDao dao = new ResolucaoCameraFirmwareDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
		return dao.lista(pEntidade, posicao, tds, 10);
	}

	@Override
	public Long listaResolucaoCameraFirmwareQtde(
			ResolucaoCameraFirmware pEntidade) {
		ResolucaoCameraFirmwareDao dao = new ResolucaoCameraFirmwareDao(this.openSession());
		return dao.listaQtde(pEntidade);
	}

	@Override
	public boolean removeResolucaoCameraFirmware(
			ResolucaoCameraFirmware pEntidade) {
		ResolucaoCameraFirmwareDao dao = new ResolucaoCameraFirmwareDao(this.openSession());
		return dao.remove(pEntidade);
	}

	@Override
	public ResolucaoCameraFirmware salvaResolucaoCameraFirmware(
			ResolucaoCameraFirmware pEntidade) {
		ResolucaoCameraFirmwareDao dao = new ResolucaoCameraFirmwareDao(this.openSession());
		return dao.salva(pEntidade);
	}

	@Override
	public List<ResolucaoCameraFirmware> listaResolucaoCameraFirmwarePorComCameraFirmware(
			ComCameraFirmware pEntidade, int posicao, boolean tds) {
		ResolucaoCameraFirmwareDao dao = new ResolucaoCameraFirmwareDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            // Lists resolutions per firmware through the same DAO as the general resolution
            // listing.
            return dao.listaPorComCameraFirmware(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
		return dao.listaPorComCameraFirmware(pEntidade, posicao, tds, 10);
	}

	@Override
	public List<MapaCamera> listaMapaCamera(MapaCamera pEntidade, int posicao,
			boolean tds) {
		MapaCameraDao dao = new MapaCameraDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
		return dao.lista(pEntidade, posicao, tds, 10);
	}

	@Override
	public Long listaMapaCameraQtde(MapaCamera pEntidade) {
		MapaCameraDao dao = new MapaCameraDao(this.openSession());
		return dao.listaQtde(pEntidade);
	}

	@Override
	public boolean removeMapaCamera(MapaCamera pEntidade) {
		MapaCameraDao dao = new MapaCameraDao(this.openSession());
		return dao.remove(pEntidade);
	}

	@Override
	@SuppressWarnings("deprecation")
	public MapaCamera salvaMapaCamera(MapaCamera pEntidade) {
		MapaCameraDao dao = new MapaCameraDao(this.openSession());
		// Runs two steps in order. The row is saved first, and the entity returned by salva goes
		// to salvaArquivo together with the image folder, so the file step works on the saved
		// instance. getAdmParametroAcesso as defined in this class doesn't return null, because an
		// empty table yields a blank parameter object.
		return dao.salvaArquivo(dao.salva(pEntidade), this.getAdmParametroAcesso().getDsLocalImagens());
	}

	@SuppressWarnings("deprecation")
	@Override
	public MapaCamera carregaArquivoMapa(MapaCamera pEntidade) {
		MapaCameraDao dao = new MapaCameraDao(this.openSession());
		// Reads from the same image folder that salvaMapaCamera writes to, so both follow any
		// change to DsLocalImagens.
		return dao.carregaArquivo(pEntidade, this.getAdmParametroAcesso().getDsLocalImagens());
	}

	@Override
	public boolean removeParametrosEquipamento(ParametrosEquipamento pEntidade) {
		ParametrosEquipamentoDao dao = new ParametrosEquipamentoDao(this.openSession());
		return dao.remove(pEntidade);
	}

    @Override
    public ParametrosEquipamento salvaParametrosEquipamento(ParametrosEquipamento pEntidade) {
        ParametrosEquipamentoDao dao = new ParametrosEquipamentoDao(this.openSession());
        return dao.salva(pEntidade);
    }

    @Override
    public GenProduto recuperaRegistroLicenca() {
        // Three RN objects are built over the session from openSession. Between them they read the
        // stored version, the first product licence record and the access date.
        GenProdutoRN produtoRN = new GenProdutoRN(this.openSession());
        GenVersaoRN versaoRN = new GenVersaoRN(this.openSession());
        GenAcessoRN acessoRN = new GenAcessoRN(this.openSession());

        // With a null argument the version is looked up without a filter. A second lookup below
        // asks for GenVersao(2, null).
        GenVersao versao = versaoRN.recuperaVersao(null);
        GenProduto produto = produtoRN.recuperaPrimeiroRegistroLicenca();
        
        Date dtAcesso = acessoRN.getDtAcessoAcs();
        //Se não encontrar permissão de acesso ao Acs verifica a permissão de acesso a
        //outro produto presente na mesma licença
        if (dtAcesso == null) {
            dtAcesso = acessoRN.getDtAcessoPto();
        }
        //Existe um versão salva no banco de dados
        // 1. Se existe versão deve existir produto e dt acesso
        // 2. se não existe versão não pode existir produto e dt acesso
        if ((versao != null && produto != null && dtAcesso != null)
                || (versao == null && produto == null && dtAcesso == null)) {
            // Only consistent states get here: all three values present, or all three absent on a
            // first run. Example: a product with no version and no access date is a partial state
            // and returns null at the else branch.
            RegistroProdutoService service = new RegistroProdutoService();
            // Re-reads the version through GenVersao(2, null), the same key later used when
            // creating one, so the checks below test that row rather than the unfiltered one.
            versao = versaoRN.recuperaVersao(new GenVersao(2, null));
            if (produto == null) {
                // On a first run, RegistroProdutoService builds a new product record, which is
                // saved and then read back so that produto is the stored instance.
                GenProduto novoProduto = service.criarPrimeiroAcesso();
                produtoRN.salva(novoProduto);
                produto = produtoRN.recuperaPrimeiroRegistroLicenca();

                // When the version is also missing, it is created with the context's version name
                // (null without a context) and the first Acs access is recorded. versao is
                // assigned here so the next block does not create it again.
                if (versao == null) {
                    String nmVersao = "";
                    if (this.getContexto() != null) {
                        nmVersao = this.getContexto().getVersaoAcesso();
                    } else {
                        nmVersao = null;
                    }
                    //Versão inicial a ser salva no cadastro da tabela de versão
                    //além de realizar o primeiro acesso ao sistema, primeiro login
                    versao = versaoRN.versionarAcesso(new GenVersao(2, nmVersao));
                    acessoRN.criarAcessoAcs();
                }
            }
            // Reached while versao is still null, for example when a product existed but no
            // version of this kind did. The version and the Acs access are then created, and a new
            // blank GenProduto is returned instead of the stored product.
            if (versao == null) {
                produto = new GenProduto();
                String nmVersao = "";
                if (this.getContexto() != null) {
                    nmVersao = this.getContexto().getVersaoAcesso();
                } else {
                    nmVersao = null;
                }
                versaoRN.versionarAcesso(new GenVersao(2, nmVersao));
                acessoRN.criarAcessoAcs();
            } else {
                // An existing version row (id above 0) is overwritten on every call with
                // getVersaoAcesso from the context, so the stored number follows the running
                // value.
                if (versao.getIdent() > 0 && this.getContexto() != null && this.getContexto().getVersaoAcesso() != null) {
                    versao.setNrVersao(this.getContexto().getVersaoAcesso());
                    versaoRN.salva(versao);
                }
            }
            return produto;
        } else {
            //Erro na recuperação de infomações
            return null;
        }
    }

    @Override
    public ComEquipamento salvaComEquipamento(ComEquipamento pEntidade) {
        //Verifica se o cadastro do equipamento de acesso será autorizado pela licença
        if(!this.autorizarSalvarEquipamentoLicencaAcs(pEntidade)){
            //salva flag para verificar que o equipamento não foi salvo por causa da licença
            pEntidade.setFlCadastroFalhouLicenca(true);
            // As with people, a refused entity comes back unsaved with the flag set, rather than
            // as null.
            return pEntidade;
        }else{
            // The flag is cleared before super saves, so equipment refused earlier no longer
            // carries it.
            pEntidade.setFlCadastroFalhouLicenca(false);
            return super.salvaComEquipamento(pEntidade);
        }
    }
    
    //Método utilizado para verificar se é possível salvar um equipamento de 
    //acesso com base na quantidade disponível pela licença
    protected boolean autorizarSalvarEquipamentoLicencaAcs(ComEquipamento equipSalvo) {
        this.openSession(); // a context-less facade loads its context and licence limits here
        //Caso seja uma licença Trial serão aceitos cadastros ilimitados,
        //portanto deve retornar um "true"
        if (this.getContexto() != null && !this.getContexto().isLicencaTrialAcs()) {
            //Verifica a quantidade de equipamentos já inseridas no banco de dados, a fim de
            //validar a possibilidade de permitir um novo equipamento (S/N)
            if (!this.verificarQtdEquipamentosLicencaAcs()) {
                //Se é um registro com Id válido significa que está sendo editado
                //um registro já cadastrado, ou seja, essa é uma ação de cadastro e está
                //atualizando o equipamento
                if (equipSalvo == null || equipSalvo.getIdent() <= 0) {
                    //Ação de inserção já está sendo controlada, portanto deve-se
                    //emitir uma mensagem de erro e parar a ação
                    return false;
                } else {
                    //Checa se é uma ação de ativação do equipamento, caso seja, então emite a mensagem
                    //confirmando que não é possível ativar por conta da restrição da licença
                    if (this.verificarAtivacaoEquipamentoLicenca(equipSalvo)) {
                        return false;
                    }
                }
            }
        }
        // Traced outcomes: a null context or a trial licence allows the save, and so does a count
        // under the limit. At the limit, new equipment (id 0 or below) is refused, and existing
        // equipment is refused only when verificarAtivacaoEquipamentoLicenca returns true. Unlike
        // the person check, there is no visitor exemption.
        return true;
    }

    //Método utilizado para verificar se a quantidade de equipamentos cadastrados no banco de dados
    //extrapola a quantidade total de equipamentos liberadas pela licença
    private boolean verificarQtdEquipamentosLicencaAcs() {
        //Se o número contido na classe ContextoAplicacao for zerada significa que não existe
        //controle de quantidade de equipamentos e portanto é possivel inserir equipamentos
        //indiscriminadamente
        if (this.getContexto().getNumeroMaximoEquipamentosAcs() == 0) {
            // A maximum of 0 turns the equipment limit off.
            return true;
        }

        // Only equipment with FlAtivo S and FlAcesso S is counted, so inactive devices and devices
        // without the access flag never use up the licence.
        ComEquipamento equip = new ComEquipamento();
        equip.setFlAtivo(Decisao.S);
        equip.setFlAcesso(Decisao.S);
        
        Long qtdEquipsCadastrados = this.listaComEquipamentoQtdeLicenca(equip);
        //Verifica se a quantidade máxima de equipamentos permitidos para o cadastro supera
        //a quantidade de equipamentos já cadastradas (bloqueia, caso positivo) 
        if (qtdEquipsCadastrados >= this.getContexto().getNumeroMaximoEquipamentosAcs()) {
            // The comparison is >=, so reaching the limit already blocks. Example: with a limit of
            // 4 and 4 counted, the result is false.
            return false;
        }
        return true;
    }
    
    @Override
    public List<ParametrosEquipamento> listaParametrosEquipamentoPorComEquipamento(
            ComEquipamento comEquipamento, int posicao, boolean tds) {
        ParametrosEquipamentoDao dao = new ParametrosEquipamentoDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.listaPorComEquipamento(comEquipamento, posicao, tds, admParametroPonto.getNrRegLista());
        }
        return dao.listaPorComEquipamento(comEquipamento, posicao, tds, 10);
    }

    @Override
    public List<CamPerfilGravacao> listaCamPerfilGravacao(CamPerfilGravacao pEntidade,
            int posicao, boolean tds) {
        CamPerfilGravacaoDao dao = new CamPerfilGravacaoDao(this.openSession());
        //Usa como parâmetro de número de registros a quantidade de registros configurado
        //para uso no Ponto
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
        return dao.lista(pEntidade, posicao, tds, 10);
    }

    @Override
    public Long listaCamPerfilGravacaoQtde(CamPerfilGravacao pEntidade) {
        CamPerfilGravacaoDao dao = new CamPerfilGravacaoDao(this.openSession());
        return dao.listaQtde(pEntidade);
    }

    @Override
    public boolean removeCamPerfilGravacao(CamPerfilGravacao pEntidade) {
        CamPerfilGravacaoDao dao = new CamPerfilGravacaoDao(this.openSession());
        return dao.remove(pEntidade);
    }

    @Override
    public CamPerfilGravacao salvaCamPerfilGravacao(CamPerfilGravacao pEntidade) {
        CamPerfilGravacaoDao dao = new CamPerfilGravacaoDao(this.openSession());
        return dao.salva(pEntidade);
    }

	@Override
	public List<CamFirmwareIntegracao> listaCamFirmwareIntegracao(
			CamFirmwareIntegracao pEntidade, int posicao, boolean tds) {
		CamFirmwareIntegracaoDao dao = new CamFirmwareIntegracaoDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
		return dao.lista(pEntidade, posicao, tds, 10);
	}

	@Override
	public Long listaCamFirmwareIntegracaoQtde(CamFirmwareIntegracao pEntidade) {
		CamFirmwareIntegracaoDao dao = new CamFirmwareIntegracaoDao(this.openSession());
		return dao.listaQtde(pEntidade);
	}

	@Override
	public boolean removeCamFirmwareIntegracao(CamFirmwareIntegracao pEntidade) {
		CamFirmwareIntegracaoDao dao = new CamFirmwareIntegracaoDao(this.openSession());
		return dao.remove(pEntidade);
	}

	@Override
	public CamFirmwareIntegracao salvaCamFirmwareIntegracao(
			CamFirmwareIntegracao pEntidade) {
		CamFirmwareIntegracaoDao dao = new CamFirmwareIntegracaoDao(this.openSession());
		return dao.salva(pEntidade);
	}

	@Override
	public List<CamFirmwareIntegracao> listaIntegracaoPorFirmware(ComCameraFirmware pEntidade, int posicao, boolean tds) {
        CamFirmwareIntegracaoDao dao = new CamFirmwareIntegracaoDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            // Lists integrations per firmware, using the same DAO as listaCamFirmwareIntegracao
            // but with a firmware filter.
            return dao.listaPorComCameraFirmware(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
        return dao.listaPorComCameraFirmware(pEntidade, posicao, tds, 10);
    }

    @Override
    public boolean removeMapaCameraPosicao(MapaCameraPosicao pEntidade) {
        MapaCameraPosicaoDao dao = new MapaCameraPosicaoDao(this.openSession());
        return dao.remove(pEntidade);
    }

    @Override
    public MapaCameraPosicao salvaMapaCameraPosicao(MapaCameraPosicao pEntidade) {
        MapaCameraPosicaoDao dao = new MapaCameraPosicaoDao(this.openSession());
        return dao.salva(pEntidade);
    }

    @Override
    public List<MapaCameraPosicao> listaMapaCameraPosicaoPorMapaCamera(
            MapaCamera pEntidade, int posicao, boolean tds) {
        MapaCameraPosicaoDao dao = new MapaCameraPosicaoDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            // Camera positions are listed per map here and per camera in the next method.
            return dao.listaPorMapaCamera(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
        return dao.listaPorMapaCamera(pEntidade, posicao, tds, 10);
    }

    @Override
    public List<MapaCameraPosicao> listaMapaCameraPosicaoPorComCamera(
            ComCamera pEntidade, int posicao, boolean tds) {
        MapaCameraPosicaoDao dao = new MapaCameraPosicaoDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.listaPorComCamera(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
        return dao.listaPorComCamera(pEntidade, posicao, tds, 10);
    }

    @Override
    public List<ParametrosMonitoracao> listaParametrosMonitoracao(
            ParametrosMonitoracao pEntidade, int posicao, boolean tds) {
        ParametrosMonitoracaoDao dao = new ParametrosMonitoracaoDao(this.openSession());
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
        }
        return dao.lista(pEntidade, posicao, tds, 10);
    }

    @Override
    public Long listaParametrosMonitoracaoQtde(ParametrosMonitoracao pEntidade) {
        ParametrosMonitoracaoDao dao = new ParametrosMonitoracaoDao(this.openSession());
        return dao.listaQtde(pEntidade);
    }

    @Override
    public boolean removeParametrosMonitoracao(ParametrosMonitoracao pEntidade) {
        ParametrosMonitoracaoDao dao = new ParametrosMonitoracaoDao(this.openSession());
        return dao.remove(pEntidade);
    }

    @Override
    public ParametrosMonitoracao salvaParametrosMonitoracao(ParametrosMonitoracao pEntidade) {
        ParametrosMonitoracaoDao dao = new ParametrosMonitoracaoDao(this.openSession());
        return dao.salva(pEntidade);
    }
    
    @Override
    public AcsHorarioAcesso salvaAcsHorarioAcesso(AcsHorarioAcesso pEntidade) {
        AcsHorarioAcessoDAO dao = new AcsHorarioAcessoDAO(this.openSession());
        
        // Collects the days marked excluded before saving. Example: with day A (flagged, id 7),
        // day B (flagged, id 0) and day C, A and B are taken out of the schedule and the schedule
        // is saved with C only. Afterwards only A is deleted, because B was never stored.
        Collection<AcsHorarioAcessoDia> diasExcluir = new ArrayList<AcsHorarioAcessoDia>();
        if(pEntidade.getAcsHorarioAcessoDias() != null){
            for (AcsHorarioAcessoDia dia : pEntidade.getAcsHorarioAcessoDias()) {
                if(dia.getFlExcluido()){
                    diasExcluir.add(dia);
                }
            }
        }   
        // The flagged days are detached before saving so the save does not persist them. A null
        // list has nothing to detach.
        if(pEntidade.getAcsHorarioAcessoDias() != null){
            pEntidade.getAcsHorarioAcessoDias().removeAll(diasExcluir);
        }
        
        dao.salva(pEntidade);
        
        // Deletion runs after the save, so the schedule row is written before its removed days are
        // deleted. Days with id 0 have no stored row and are skipped.
        for (AcsHorarioAcessoDia dia : diasExcluir) {
            if(dia.getIdent() > 0){
                this.removeAcsHorarioAcessoDia(dia);
            }
        }
        // Returns the argument rather than the DAO's return value.
        return pEntidade;
    }

    @Override
    public boolean removeAcsHorarioAcesso(AcsHorarioAcesso pEntidade) {
        AcsHorarioAcessoDAO dao = new AcsHorarioAcessoDAO(this.openSession());
        return dao.remove(pEntidade);
    }

    @Override
    public List<AcsHorarioAcesso> listaAcsHorarioAcesso(AcsHorarioAcesso pEntidade, int posicao, boolean tds) {
        AcsHorarioAcessoDAO dao = new AcsHorarioAcessoDAO(this.openSession());
        // Schedules use a fixed 10-row page, passed straight to the DAO.
        return dao.lista(pEntidade, posicao, tds, 10);
    }

    @Override
    public Long listaAcsHorarioAcessoQtde(AcsHorarioAcesso pEntidade) {
        AcsHorarioAcessoDAO dao = new AcsHorarioAcessoDAO(this.openSession());
        return dao.listaQtde(pEntidade);
    }

    @Override
    public AcsHorarioAcesso pesquisaAcsHorarioAcessoPorId(Long pId) {
        AcsHorarioAcessoDAO dao = new AcsHorarioAcessoDAO(this.openSession());
        return dao.pesquisaPorId(pId);
    }

    @Override
    public boolean removeAcsHorarioAcessoDia(AcsHorarioAcessoDia pEntidade) {
        AcsHorarioAcessoDiaDAO dao = new AcsHorarioAcessoDiaDAO(this.openSession());
        return dao.remove(pEntidade);
    }
    
    @Override
    public AcsHorarioAcessoDia pesquisaAcsHorarioAcessoDiaPorId(Long pId) {
        AcsHorarioAcessoDiaDAO dao = new AcsHorarioAcessoDiaDAO(this.openSession());
        return dao.pesquisaPorId(pId);
    }

    @Override
    public AcsNivelAcesso salvaAcsNivelAcesso(AcsNivelAcesso pEntidade) {
    	return this.salvaAcsNivelAcesso(pEntidade, null);
    }
    
    @Override
    public AcsNivelAcesso salvaAcsNivelAcesso(AcsNivelAcesso pEntidade, GenUsuario usuario) {
    	// Saving goes through AcsNivelAcessoRN, which also receives the user, whereas removal goes
    	// straight to the DAO.
    	AcsNivelAcessoRN rn = new AcsNivelAcessoRN(this.openSession());
        return rn.salva(pEntidade, usuario);
    }

    @Override
    public boolean removeAcsNivelAcesso(AcsNivelAcesso pEntidade) {
        AcsNivelAcessoDAO dao = new AcsNivelAcessoDAO(this.openSession());
        return dao.remove(pEntidade);
    }

    @Override
    public List<AcsNivelAcesso> listaAcsNivelAcesso(AcsNivelAcesso pEntidade, int posicao, boolean tds) {
        AcsNivelAcessoDAO dao = new AcsNivelAcessoDAO(this.openSession());
        return dao.lista(pEntidade, posicao, tds, 10);
    }

    @Override
    public Long listaAcsNivelAcessoQtde(AcsNivelAcesso pEntidade) {
        AcsNivelAcessoDAO dao = new AcsNivelAcessoDAO(this.openSession());
        return dao.listaQtde(pEntidade);
    }

    @Override
    public List<AcsNivelAcesso> listaAcsNivelAcesso(AcsPessoa pEntidade, boolean completa) {
        AcsNivelAcessoDAO dao = new AcsNivelAcessoDAO(this.openSession());
        // Passes position 0, tds true and a limit of 10; completa chooses the full or the reduced
        // form.
        return dao.lista(pEntidade, 0, true, 10, completa);
    }

	@Override
	public List<GenLocalTrabalho> listaSemNivelAcessoLocal(AcsNivelAcesso pEntidade) {
		AcsNivelAcessoLocalDAO dao = new AcsNivelAcessoLocalDAO(this.openSession());
		return dao.listaSemNivelAcessoLocal(pEntidade);
	}
    
    @Override
    public List<AcsNivelAcessoLocal> listaAcsNivelAcessoLocal(AcsNivelAcesso pEntidade) {
        AcsNivelAcessoLocalRN rn = new AcsNivelAcessoLocalRN(this.openSession());
        return rn.lista(pEntidade);
    }
    
    @Override
    public List<AcsNivelAcessoLocal> listaAcsNivelAcessoLocalPorAcsPessoa(AcsPessoa acsPessoa,
        GenLocalTrabalho genLocalTrabalho) {
    
        AcsNivelAcessoLocalDAO dao = new AcsNivelAcessoLocalDAO(this.openSession());
        return dao.listaAcsNivelAcessoLocalPorAcsPessoa(acsPessoa, genLocalTrabalho);
    }
    
    @Override
    public List<AcsNivelAcessoLocal> listaAcsNivelAcessoLocalPorAcsPessoa(AcsPessoa acsPessoa,
    GenLocalTrabalho genLocalTrabalho, boolean flFeriado, Date dtAcesso){
        
        AcsNivelAcessoLocalDAO dao = new AcsNivelAcessoLocalDAO(this.openSession());
        return dao.listaAcsNivelAcessoLocalPorAcsPessoa(acsPessoa, genLocalTrabalho, flFeriado, dtAcesso);
    }
    
    @Override
    public List<AcsNivelAcessoLocal> listaAcsNivelAcessoLocalPorAcsTurma(AcsPessoa acsPessoa,
        GenLocalTrabalho genLocalTrabalho, boolean flFeriado, Date dtAcesso){

        AcsNivelAcessoLocalDAO dao = new AcsNivelAcessoLocalDAO(this.openSession());
        return dao.listaAcsNivelAcessoLocalPorAcsTurma(acsPessoa, genLocalTrabalho, flFeriado, dtAcesso);
    }

    @Override
    public AcsRefeicao salvaAcsRefeicao(AcsRefeicao pEntidade) {
        AcsRefeicaoDAO dao = new AcsRefeicaoDAO(this.openSession());
        // Like salvaAcsAcessoPessoa and salvaAcsPessoaAcessoLocal, this returns the argument
        // rather than the DAO's result.
        dao.salva(pEntidade);
        return pEntidade;
    }

    @Override
    public boolean removeAcsRefeicao(AcsRefeicao pEntidade) {
        AcsRefeicaoDAO dao = new AcsRefeicaoDAO(this.openSession());
        return dao.remove(pEntidade);
    }

    @Override
    public List<AcsRefeicao> listaAcsRefeicao(AcsRefeicao pEntidade, int posicao, boolean tds) {
        AcsRefeicaoDAO dao = new AcsRefeicaoDAO(this.openSession());
        return dao.lista(pEntidade, posicao, tds, 10);
    }

    @Override
    public Long listaAcsRefeicaoQtde(AcsRefeicao pEntidade) {
        AcsRefeicaoDAO dao = new AcsRefeicaoDAO(this.openSession());
        return dao.listaQtde(pEntidade);
    }

    @Override
    public List<AcsRefeicao> listaAcsRefeicaoPorData(Date data, boolean flFeriado) {
        AcsRefeicaoDAO dao = new AcsRefeicaoDAO(this.openSession());
        return dao.listaAcsRefeicaoPorData(data, flFeriado);
    }

    @Override
    public List<AcsEmpresaVisitante> listaAcsEmpresaVisitante(AcsEmpresaVisitante pEntidade, int posicao, boolean tds) {
        // Visitor companies are listed through AcsPessoaDAO, while their removal goes through
        // AcsEmpresaVisitanteDAO.
        AcsPessoaDAO dao = new AcsPessoaDAO(this.openSession());
        return dao.listaAcsEmpresaVisitante(pEntidade, posicao, tds, 10);
    }

    @Override
    public boolean removeAcsEmpresaVisitante(AcsEmpresaVisitante pEntidade) {
        AcsEmpresaVisitanteDAO dao = new AcsEmpresaVisitanteDAO(this.openSession());
        return dao.remove(pEntidade);
    }

    @Override
    public AcsAcessoPessoa salvaAcsAcessoPessoa(AcsAcessoPessoa pEntidade) {
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        dao.salva(pEntidade);
        return pEntidade;
    }
    
    @Override
    public boolean existeRegistroAcsAcessoPessoa(AcsAcessoPessoa pEntidade) {
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        // Asks the DAO whether a matching access record already exists; nothing is saved.
        return dao.existeRegistroAcsAcessoPessoa(pEntidade);
    }
    
    
    @Override
    public boolean removeAcsAcessoPessoa(AcsAcessoPessoa pEntidade) {
    	AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        return dao.remove(pEntidade);
    }

    @Override
    public List<AcsAcessoPessoa> listaAcsAcessoPessoa(AcsAcessoPessoa pEntidade, int posicao, boolean tds, int max) {
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        return dao.listaAcsAcessoPessoa(pEntidade, posicao, tds, max);
    }

    @Override
    public List<AcsAcessoPessoa> listaUltimosAcsAcessoPessoa(AcsAcessoPessoa pEntidade, int max) {
        // Passes an empty equipment list, so one DAO call serves both overloads.
        return this.listaUltimosAcsAcessoPessoa(pEntidade, new ArrayList<ComEquipamento>(), max);
    }

    @Override
    public List<AcsAcessoPessoa> listaUltimosAcsAcessoPessoa(AcsAcessoPessoa pEntidade, 
            List<ComEquipamento> equipamentos, int max) {
        
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        return dao.listaUltimosAcsAcessoPessoa(pEntidade, equipamentos, max);
    }

    @Override
    public List<AcsAcessoPessoa> listaAcsAcessoPessoaPto(
    		AcsAcessoPessoa pEntidade, int max) {
    	
    	AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
    	return dao.listaAcsAcessoPessoaPto(pEntidade, max);
    }
    
    @Override
    public List<AcsAcessoPessoa> listaRelatorioAcessoLocal(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim){
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        return dao.listaRelatorioAcessoLocal(pEntidade, dtIni, dtFim);
    }
    
    
    @Override
    public List<AcsAcessoPessoa> listaRelatorioAcessoDiario(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim){
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        return dao.listaRelatorioAcessoDiario(pEntidade, dtIni, dtFim);
    }
    
    @Override
    public List<AcsAcessoPessoa> listaRelatorioAcessoPessoas(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim) {
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        return dao.listaRelatorioAcessoPessoas(pEntidade, dtIni, dtFim);
    }

    @Override
    public List<Long> listaIdPessoasComAcesso(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim) {
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        return dao.listaIdPessoasComAcesso(pEntidade, dtIni, dtFim);
    }
    
    @Override
    public List<AcsAcessoPessoa> listaAcsAcessoPessoa(AcsAcessoPessoa pEntidade, int posicao, boolean tds, int max, Date dtIni, Date dtFim, String nomeRelat) {
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        // The DAO takes the dates before the paging arguments, the reverse of this method's
        // parameter order.
        return dao.listaAcsAcessoPessoa(pEntidade, dtIni, dtFim, posicao, tds, max, nomeRelat);
    }
    
    @Override
    public List<AcsAcessoPessoa> listaRelatAcsAcessoPessoa(AcsAcessoPessoa pEntidade, int posicao, boolean tds, int max, Date dtIni, Date dtFim, String nomeRelat) {
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        return dao.listaRelatoriosAcesso(pEntidade, dtIni, dtFim, posicao, tds, max, nomeRelat);
    }

    @Override
    public List<AcsAcessoPessoa> listaRelatorioRefeicao(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim) {
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        return dao.listaRelatorioRefeicao(pEntidade, dtIni, dtFim);
    }

    /**
     * Lista Relatorio de Refeição por Local
     * @param pEntidade
     * @param dtIni
     * @param dtFim
     * @return lista de Acessos a Refeicao
     * */
    @Override
    public List<AcsAcessoPessoa> listaRelatorioRefeicaoLocal(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim) {
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        return dao.listaRelatorioRefeicaoLocal(pEntidade, dtIni, dtFim);
    }

    /**
     * Lista Relatorio de Refeição por Funcionário
     * @param pEntidade
     * @param dtIni
     * @param dtFim
     * @return lista de Acessos a Refeicao
     * */
    @Override
    public List<AcsAcessoPessoa> listaRelatorioRefeicaoFuncionario(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim) {
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        return dao.listaRelatorioRefeicaoFuncionario(pEntidade, dtIni, dtFim);
    }

    @Override
    public List<AcsAcessoPessoa> listaRelatorioLiberacao(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim) {
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        return dao.listaRelatorioLiberacao(pEntidade, dtIni, dtFim);
    }

    @Override
    public List<AcsAcessoPessoa> listaAcsAcessoPessoaPeriodo(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim, int posicao, boolean tds, int max) {
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        // Passes null as the listing name; listaAcsAcessoPessoaRefeicao below calls the same DAO
        // method with its nomeListagem.
        return dao.listaAcsAcessoPessoaPeriodo(pEntidade, dtInicio, dtFim, posicao, tds, max, null);
    }

    @Override
    public List<AcsAcessoPessoa> listaAcsAcessoPessoaRefeicao(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim, int posicao, boolean tds, int max, String nomeListagem) {
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        return dao.listaAcsAcessoPessoaPeriodo(pEntidade, dtInicio, dtFim, posicao, tds, max, nomeListagem);
    }

    @Override
    public Object[] importarAcesso(byte[] bytesArquivo, boolean idNrMatricula, long nrRelogio, String tpLayout, boolean flSubstituir) {
        // Passes the inherited contexto field directly, whereas importarFunc calls getContexto.
        ImportaAcesso service = new ImportaAcesso(contexto);
        return service.importar(bytesArquivo, idNrMatricula, nrRelogio, tpLayout, flSubstituir);
    }
    
    @Override
    public List<AcsAcessoPessoa> listaPresentesAusentes(AcsAcessoPessoa pEntidade, int posicao, boolean tds) {
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        // Uses the same page-size rule as the camera listings. The RN takes its arguments in the
        // order posicao, max, tds.
        AcsAcessoPessoaRN rn = new AcsAcessoPessoaRN(this.openSession());
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            return rn.listaPresentesAusentes(pEntidade, posicao, admParametroPonto.getNrRegLista(), tds);
        }
        return rn.listaPresentesAusentes(pEntidade, posicao, 10, tds);
    }

    @Override
    public Long listaPresentesAusentesQtde(AcsAcessoPessoa pEntidade) {
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        // The count goes straight to the DAO, while the page in listaPresentesAusentes goes
        // through AcsAcessoPessoaRN.
        return dao.listaPresentesAusentesQtde(pEntidade);
    }
    
    @Override
    public boolean verificaAcsPessoaPresente(AcsPessoa pEntidade) {
        AcsAcessoPessoaRN rn = new AcsAcessoPessoaRN(this.openSession());
        // AcsAcessoPessoaRN decides whether the person is present; this method only forwards the
        // answer.
        return rn.verificaAcsPessoaPresente(pEntidade);
    }

    @Override
    public List<AcsAcessoPessoa> listaAcessoPessoa(AcsAcessoPessoa pEntidade, int posicao, boolean tds) {
        AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
        AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
        if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
            // Uses the same page-size rule; this DAO method also takes max before tds.
            return dao.listaAcessoPessoa(pEntidade, posicao, admParametroPonto.getNrRegLista(), tds);
        }
        return dao.listaAcessoPessoa(pEntidade, posicao, 10, tds);
    }

    @Override
    public Long listaAcessoPessoaQtd(AcsAcessoPessoa pEntidade) {
      AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
      return dao.listaAcessoPessoaQtd(pEntidade);
    }

    
    @Override
    public AcsPessoaAcessoLocal salvaAcsPessoaAcessoLocal(
            AcsPessoaAcessoLocal pEntidade) {
        AcsPessoaAcessoLocalDAO dao = new AcsPessoaAcessoLocalDAO(this.openSession());
        dao.salva(pEntidade);
        return pEntidade;
    }
    
	@Override
	public List<AcsVisitaPessoa> listaAcsVisitaPessoa(AcsVisitaPessoa pEntidade, int posicao, boolean tds) {
		AcsVisitaPessoaDAO dao = new AcsVisitaPessoaDAO(this.openSession());
	
		// A visit with no start or end date of its own takes the visitor person's date, so the
		// listing shows a period even for visits saved without one.
		List<AcsVisitaPessoa> lista = dao.lista(pEntidade, posicao, tds, 10);
		
		for(AcsVisitaPessoa visita : lista){
			if(visita.getDtFimVisita() == null){
				visita.setDtFimVisita(visita.getAcsPessoaVisitante().getDtFimVisita());
			}
			if(visita.getDtInicioVisita() == null){
				visita.setDtInicioVisita(visita.getAcsPessoaVisitante().getDtInicioVisita());
			}
		}
		
		return lista;
	}

	@Override
	public Long listaAcsVisitaPessoaQtde(AcsVisitaPessoa pEntidade) {
		AcsVisitaPessoaDAO dao = new AcsVisitaPessoaDAO(this.openSession());
		return dao.listaQtde(pEntidade);
	}

	@Override
	public AcsVisitaPessoa salvaAcsVisitaPessoa(AcsVisitaPessoa pEntidade, GenUsuario usuario) {
		
		// An id of 0 marks a new visit and stamps the including user and date. Any other id stamps
		// the updating user and date.
		if(pEntidade.getIdent() == 0){
			pEntidade.setGenUsuarioInclusao(usuario);
			pEntidade.setDtInclusao(new Date());
		}else{
			pEntidade.setGenUsuarioAtualizacao(usuario);
			pEntidade.setDtAtualizacao(new Date());
		}
		// The visitor is saved first through the one-argument salvaAcsPessoa, which applies the
		// licence check. A null result skips the visit save and returns null.
		AcsPessoa visitante = this.salvaAcsPessoa(pEntidade.getAcsPessoaVisitante());
		if(visitante != null){
			// The visit is linked to the entity returned by the person save before the visit
			// itself is saved.
			pEntidade.setAcsPessoaVisitante(visitante);
        	AcsVisitaPessoaDAO dao = new AcsVisitaPessoaDAO(this.openSession());
        	return dao.salva(pEntidade);
    	}
    	else{
    		return null;
    	}
    }

    @Override
    public boolean removeAcsVisitaPessoa(AcsVisitaPessoa pEntidade) {
        AcsVisitaPessoaDAO dao = new AcsVisitaPessoaDAO(this.openSession());
        return dao.remove(pEntidade);
    }

    @Override
    public List<AcsVisitaPessoa> listaRelatorioVisitaAcesso(AcsVisitaPessoa pEntidade, int posicao, boolean tds, boolean flCrachaPendente) {
        AcsVisitaPessoaDAO dao = new AcsVisitaPessoaDAO(this.openSession());
        return dao.listaRelatorioVisitaAcesso(pEntidade, posicao, tds, 10, flCrachaPendente);
    }
    
	@Override
	public Long confereDuplicadoAgendamento(AcsVisitaPessoa visita) {
		AcsVisitaPessoaDAO dao = new AcsVisitaPessoaDAO(this.openSession());
		// Returns the DAO's count of duplicate visits as it comes.
		return dao.confereDuplicados(visita);
	}

	@Override
	public List<AcsHorarioAcesso> listaAcsRefeicaoHorarioDisponivel() {
		AcsRefeicaoDAO dao = new AcsRefeicaoDAO(this.openSession());
		return dao.listaHorarioDisponivel();
	}

    @Override
    public AcsAcessoVeiculo salvaAcsAcessoVeiculo(AcsAcessoVeiculo pEntidade) {
	
    	AcsAcessoVeiculoDAO dao = new AcsAcessoVeiculoDAO(this.openSession());
    	
    	return dao.salva(pEntidade);
    	
    }

    @Override
    public List<AcsAcessoVeiculo> listaRelGenVeiculo(AcsAcessoVeiculo pEntidade, int posicao, boolean tds, Date dtIni, Date dtFim) {
        AcsAcessoVeiculoDAO dao = new AcsAcessoVeiculoDAO(this.openSession());
        // Vehicle access report with a fixed 10-row page; the date range follows the paging
        // arguments.
        return dao.listaRelAcessoVeic(pEntidade, posicao, tds, 10, dtIni, dtFim);
    }
	
	@Override
    public List<GenTipoPessoa> listaGenTipoPessoaPorOAB(GenTipoPessoa pEntidade, int posicao, boolean tds) {
		GenTipoPessoaDAO dao = new GenTipoPessoaDAO(this.openSession());
		return dao.listaGenTipoPessoaPorOAB(pEntidade, posicao, tds, 10);
    }

	@Override
	public AdmParametroAcesso salvaAdmParametroAcesso(AdmParametroAcesso pEntidade) {
		// Folders go through verificaLocalArquivo before saving, the same step
		// getAdmParametroAcesso applies when reading.
		pEntidade = this.verificaLocalArquivo(pEntidade);
		
		AdmParametroAcessoDAO dao = new AdmParametroAcessoDAO(this.openSession());
		return dao.salva(pEntidade);
	}

	@Override
	public AdmParametroAcesso getAdmParametroAcesso() {
		AdmParametroAcessoDAO dao = new AdmParametroAcessoDAO(this.openSession());
		// Only the first parameter row is used. When there is none, a blank AdmParametroAcesso with
		// the default folders is returned, so callers never get null.
		List<AdmParametroAcesso> lista = dao.lista();
		if(lista != null && lista.size() > 0){
			AdmParametroAcesso admParam = lista.get(0);
			admParam = this.verificaLocalArquivo(admParam);
			return admParam;
		}else{
			return this.verificaLocalArquivo(new AdmParametroAcesso());
		}
	}
	
	/**
	 * Passes each folder to getDiretorio together with its default. An exception is printed and
	 * swallowed, and the entity comes back with whatever was set before the failure. A null entity
	 * comes back as null.
	 */
	private AdmParametroAcesso verificaLocalArquivo(AdmParametroAcesso entidade){
		try{
			if(entidade != null){
				entidade.setDsLocalArquivo(getDiretorio(entidade.getDsLocalArquivo(), getDefaultLocalArquivos()));
				entidade.setDsLocalImagens(getDiretorio(entidade.getDsLocalImagens(), getDefaultLocalImagens()));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return entidade;
	}
	
	public long padronizaNrCracha(long nrCrachaParametro){
    	// Every call reads the parameter row through getAdmParametroAcesso before
    	// AcsPessoaRN.padronizaNrCracha applies it, so each normalized filter costs an extra
    	// parameter query.
    	AdmParametroAcesso admParam = this.getAdmParametroAcesso();
    	return AcsPessoaRN.padronizaNrCracha(nrCrachaParametro, admParam);
    }

    @Override
    public List<GenCracha> gerarCrachaMaster(AcsPessoa pEntidade) {
        GenCrachaDAO dao = new GenCrachaDAO(this.openSession());
        return dao.gerarCrachaMaster(pEntidade);
    }

    @Override
    public List<GenCracha> gerarCrachaVisitante(AcsPessoa pEntidade) {
        GenCrachaDAO dao = new GenCrachaDAO(this.openSession());
        return dao.gerarCrachaVisitante(pEntidade);
    }
    
    @Override
    public List<AcsPessoa> gerarCrachaFuncionario(AcsPessoa pEntidade) {
        GenCrachaDAO dao = new GenCrachaDAO(this.openSession());
        List<AcsPessoa> listaAcsPessoa = new ArrayList<AcsPessoa>();
        // The empty list created above is replaced by the DAO result. The DAO also receives the
        // companies from getEmpresasDoGrupoUsuario.
        listaAcsPessoa = dao.gerarCrachaFuncionario(pEntidade, this.getEmpresasDoGrupoUsuario());
        
        for(AcsPessoa pessoa : listaAcsPessoa){
			try{
			    // NmFotoPessoa is read as a file path. The image is decoded and re-encoded as PNG
			    // into fotoBytes, and a null or empty path leaves fotoBytes unset.
			    if(pessoa.getNmFotoPessoa() != null && !pessoa.getNmFotoPessoa().isEmpty()){
	    	        BufferedImage image = ImageIO.read(new File(pessoa.getNmFotoPessoa()));
	    	        
	    	        ByteArrayOutputStream buff = new ByteArrayOutputStream();
	    	        ImageIO.write(image, "png", buff);
	    	        pessoa.setFotoBytes(buff.toByteArray());
			    }
			}catch(Exception e){
			    // A failure for one person is printed, and the loop goes on, so that person simply
			    // has no photo bytes. Such failures include a missing file, or an image that
			    // ImageIO can't decode (read then returns null and write throws).
			    System.out.println("\nNão foi possível localizar a foto da pessoa para geração do crachá!\n");
				e.printStackTrace();
			}
		}  
        
        return listaAcsPessoa;
    }

    @Override
    public GenCracha salvaGenCracha(GenCracha pEntidade) {
        // The badge number is normalized before super saves, so stored numbers share the format
        // the listing filters are normalized to.
        pEntidade.setNrCracha(padronizaNrCracha(pEntidade.getNrCracha()));
        return super.salvaGenCracha(pEntidade);
    }

    @Override
    public List<GenCracha> listaGenCracha(GenCracha pEntidade, int posicao, boolean tds) {
        if(pEntidade != null && pEntidade.getNrCracha() > 0){
            // Only numbers above 0 are normalized; 0 reaches super unchanged.
            pEntidade.setNrCracha(padronizaNrCracha(pEntidade.getNrCracha()));
        }
        return super.listaGenCracha(pEntidade, posicao, tds);
    }
        
    @Override
    public Long listaGenCrachaQtde(GenCracha pEntidade) {
        if(pEntidade != null && pEntidade.getNrCracha() > 0){
            pEntidade.setNrCracha(padronizaNrCracha(pEntidade.getNrCracha()));
        }
        return super.listaGenCrachaQtde(pEntidade);
    }

    @Override
    public List<GenVeiculo> listaGenVeiculo(GenVeiculo pEntidade, int posicao, boolean tds) {
        if(pEntidade != null && pEntidade.getNrVeiculo() > 0){
            // Vehicle numbers go through the same badge normalization as badges.
            pEntidade.setNrVeiculo(padronizaNrCracha(pEntidade.getNrVeiculo()));
        }
        return super.listaGenVeiculo(pEntidade, posicao, tds);
    }
    
    @Override
    public Long listaGenVeiculoQtde(GenVeiculo pEntidade) {
        if(pEntidade != null && pEntidade.getNrVeiculo() > 0){
            pEntidade.setNrVeiculo(padronizaNrCracha(pEntidade.getNrVeiculo()));
        }
        return super.listaGenVeiculoQtde(pEntidade);
    }
    
    @Override
    public AcsCurso salvaAcsCurso(AcsCurso pEntidade) {
        AcsCursoDAO dao = new AcsCursoDAO(this.openSession());
        return dao.salva(pEntidade);
    }

    @Override
    public boolean removeAcsCurso(AcsCurso pEntidade) {
        AcsCursoDAO dao = new AcsCursoDAO(this.openSession());
        return dao.remove(pEntidade);
    }

    @Override
    public List<AcsCurso> listaAcsCurso(AcsCurso pEntidade, int posicao, boolean tds) {
        AcsCursoDAO dao = new AcsCursoDAO(this.openSession());
        return dao.lista(pEntidade, posicao, tds, 10);
    }

    @Override
    public Long listaAcsCursoQtde(AcsCurso pEntidade) {
        AcsCursoDAO dao = new AcsCursoDAO(this.openSession());
        return dao.listaQtde(pEntidade);
    }
    
    @Override
    public List<AcsMensalidade> listaAcsMensalidade(AcsMensalidade pEntidade, int posicao, boolean tds) {
        AcsMensalidadeDAO dao = new AcsMensalidadeDAO(this.openSession());
        return dao.lista(pEntidade, posicao, tds, 10);
    }

    @Override
    public Long listaAcsMensalidadeQtde(AcsMensalidade pEntidade) {
        AcsMensalidadeDAO dao = new AcsMensalidadeDAO(this.openSession());
        return dao.listaQtde(pEntidade);
    }

    @Override
    public boolean removeAcsMensalidade(AcsMensalidade pEntidade) {
        AcsMensalidadeDAO dao = new AcsMensalidadeDAO(this.openSession());
        return dao.remove(pEntidade);
    }

    @Override
    public boolean baixarMensalidade(AcsMensalidade pEntidade) {
        AcsMensalidadeDAO dao = new AcsMensalidadeDAO(this.openSession());
        // The DAO settles the installment entirely on its own.
        return dao.baixarMensalidade(pEntidade);
    }

    @Override
    public boolean salvaAcsMensalidade(List<AcsMensalidade> pEntidade) {
        AcsMensalidadeDAO dao = new AcsMensalidadeDAO(this.openSession());
        boolean success = true;
        
        for (AcsMensalidade acsMensalidade : pEntidade) {
            // Resetting ident to 0 makes every entry a new row, which salvaAcsMatricula relies on
            // after deleting the old installments. The loop stops at the first failed save,
            // leaving later entries unattempted. Example: with five entries and the third failing,
            // the fourth and fifth are never saved and false is returned.
            acsMensalidade.setIdent(0);
            if (dao.salva(acsMensalidade) == null) {
                success = false;
                break;
            }
        }
        
        return success;
    }

    @Override
    public boolean removeAcsMensalidade(AcsMatricula pEntidade) {
        AcsMensalidadeDAO dao = new AcsMensalidadeDAO(this.openSession());
        // Deletes every installment of the enrollment. Both removeAcsMatricula and
        // salvaAcsMatricula call it, the second before re-adding the current list.
        return dao.removeAcsMensalidade(pEntidade);
    }

    @Override
    public List<AcsMensalidade> listaAcsMensalidade(AcsMatricula pEntidade) {
        AcsMensalidadeDAO dao = new AcsMensalidadeDAO(this.openSession());
        return dao.lista(pEntidade);
    }

    @Override
    public List<AcsTurma> listaAcsTurma(AcsTurma pEntidade, int posicao, boolean tds) {
        AcsTurmaDAO dao = new AcsTurmaDAO(this.openSession());
        return dao.lista(pEntidade, posicao, tds, 10);
    }

    @Override
    public Long listaAcsTurmaQtde(AcsTurma pEntidade) {
        AcsTurmaDAO dao = new AcsTurmaDAO(this.openSession());
        return dao.listaQtde(pEntidade);
    }

    @Override
    public boolean removeAcsTurma(AcsTurma pEntidade) {
        AcsTurmaDAO dao = new AcsTurmaDAO(this.openSession());
        return dao.remove(pEntidade);
    }

    @Override
    public AcsTurma salvaAcsTurma(AcsTurma pEntidade) {
        AcsTurmaDAO dao = new AcsTurmaDAO(this.openSession());
        return dao.salva(pEntidade);
    }

    @Override
    public List<AcsMatricula> listaAcsMatricula(AcsMatricula pEntidade, int posicao, boolean tds) {
        AcsMatriculaDAO dao = new AcsMatriculaDAO(this.openSession());
        return dao.lista(pEntidade, posicao, tds, 10);
    }

    @Override
    public Long listaAcsMatriculaQtde(AcsMatricula pEntidade) {
        AcsMatriculaDAO dao = new AcsMatriculaDAO(this.openSession());
        return dao.listaQtde(pEntidade);
    }

    @Override
    public boolean removeAcsMatricula(AcsMatricula pEntidade) {
        // Installments are removed first. If that fails, the enrollment is left in place and false
        // is returned.
        if (!this.removeAcsMensalidade(pEntidade)) {
            return false;
        }

        AcsMatriculaDAO dao = new AcsMatriculaDAO(this.openSession());       
        return dao.remove(pEntidade);
    }

    @Override
    public AcsMatricula salvaAcsMatricula(AcsMatricula pEntidade) {
        AcsMatriculaDAO dao = new AcsMatriculaDAO(this.openSession());
        
        // The enrollment is saved first; then all its installments are deleted and the current
        // list is re-added as new rows. The result of the delete is not checked, and a null list
        // leaves the enrollment with no installments.
        pEntidade = dao.salva(pEntidade);
        
        this.removeAcsMensalidade(pEntidade);
        
        if (pEntidade.getAcsMensalidades() != null) {
            this.salvaAcsMensalidade(pEntidade.getAcsMensalidades());
        }
        
        return pEntidade;
    }

    @Override
    public Long confereDuplicadoMatricula(AcsMatricula matricula) {
        // Counts enrollments for the same class and person. A new enrollment has ident 0, and the
        // count is returned as it comes.
        Query query = this.openSession().getNamedQuery(
                "AcsMatricula.SelecionarDuplicado");
        query.setEntity("turma", matricula.getTurma());
        query.setEntity("pessoa", matricula.getPessoa());
        //Para aplicar sobre as atualizações
        query.setLong("ident", matricula.getIdent());
        
        return (Long) query.uniqueResult();
    }

    @Override
    public Long confereDuplicadoCrachaProvisorio(AcsCrachaProvisorio crachaProvisorio) {
        
        // Returns codes checked in this order. 0 means GenPessoa.SelecionarDuplicado.Cracha counts
        // a match for the number, with ident 0 passed. 1 means AcsCrachaProvisorio.CrachaInvalido
        // counts a clash within the given start and end. 2 means the linked person already has a
        // match for today in AcsCrachaProvisorio.CrachaProvisorioPessoa. -1 means none of these
        // apply.
        Query query = this.openSession().getNamedQuery("GenPessoa.SelecionarDuplicado.Cracha");
        query.setLong("ident", 0);
        query.setLong("vlrComparacao", crachaProvisorio.getNrCracha());
        long count = (Long)query.uniqueResult();
        if (count > 0) {
            return 0L;
        }
        
        query = this.openSession().getNamedQuery("AcsCrachaProvisorio.CrachaInvalido");
        query.setLong("ident", crachaProvisorio.getIdent());
        query.setLong("nrCracha", crachaProvisorio.getNrCracha());
        query.setTimestamp("dtInicio", crachaProvisorio.getDtInicio());
        query.setTimestamp("dtFim", crachaProvisorio.getDtFim());
        count = (Long) query.uniqueResult();
        if (count > 0) {
            return 1L;  
        }
        
        // The third check runs only when the linked person has an id other than 0.
        if (crachaProvisorio.getAcsPessoa().getIdent() != 0) {
            query = this.openSession().getNamedQuery("AcsCrachaProvisorio.CrachaProvisorioPessoa");
            query.setLong("ident", crachaProvisorio.getIdent());
            query.setEntity("acsPessoa", crachaProvisorio.getAcsPessoa());
            query.setTimestamp("dtHoje", new Date());
            
            if ((Long)query.uniqueResult() > 0){
                return 2L;
            }
        }
        
        return -1L;
    }
    
    @Override
    public List<AcsTurma> listaAcsTurmaPorData(AcsPessoa pessoa, GenLocalTrabalho local, Date data, boolean flFeriado) {
        AcsTurmaDAO dao = new AcsTurmaDAO(this.openSession());
        return dao.listaAcsTurmaPorData(pessoa, local, data, flFeriado);
    }
    
	@Override
	public List<AcsPessoa> listaAcsPessoaPorMatricula(boolean ativo) {
		AcsPessoaDAO dao = new AcsPessoaDAO(this.openSession());
		return dao.listaPorMatricula(ativo);
	}

	@Override
	public List<AcsAcessoAdicional> listaAcsAcessoAdicional(
			AcsAcessoAdicional entidade, int posicao, boolean tds) {
		AcsAcessoAdicionalDAO dao = new AcsAcessoAdicionalDAO(this.openSession());
		return dao.lista(entidade, posicao, tds, 10); 
	}

    @Override
    public boolean removeAcsAcessoAdicional(AcsAcessoAdicional pEntidade) {
        AcsAcessoAdicionalDAO dao = new AcsAcessoAdicionalDAO(this.openSession());
        return dao.remove(pEntidade);
    }
	
    @Override
    public List<AcsAcessoAdicionalPeriodo> relatorioAcsAdPeriodo(AcsAcessoAdicionalPeriodo pEntidade, Date dtInicialIni, Date dtInicialFim, Date dtFinalIni, Date dtFinalFim) {
        AcsAcessoAdicionalPeriodoDAO dao = new AcsAcessoAdicionalPeriodoDAO(this.openSession());
        return dao.relatorioAcsAdPeriodo(pEntidade, dtInicialIni, dtInicialFim, dtFinalIni, dtFinalFim);
    }
    
    @Override
    public List<GenPessoaDigital> relatorioAcsPessoaDigital(AcsPessoa pEntidade){
    	RelAcsPessoaDigitalDAO relatorioDAO = new RelAcsPessoaDigitalDAO(this.openSession());
    	return relatorioDAO.relatorioAcsPessoaDigital(pEntidade);
    }
    
    @Override
    public List<AcsAcessoPessoa> relatorioQuantidadeAcessos(AcsAcessoPessoa pEntidade, Date dtInicial, Date dtFinal) {
        RelQuantidadeAcessosDAO dao = new RelQuantidadeAcessosDAO(this.openSession());
        return dao.relatorioQuantidadeAcessos(pEntidade, dtInicial, dtFinal);
    }

    
    @Override
    public AcsAcessoAdicional salvaAcsAcessoAdicional(AcsAcessoAdicional pEntidade, GenUsuario genUsuario) {
    	AcsAcessoAdicionalRN rn = new AcsAcessoAdicionalRN(this.openSession());
    	// Saving goes through AcsAcessoAdicionalRN with the user; the overload below also hands
    	// over the periods to save and the periods to remove.
    	return rn.salva(pEntidade, genUsuario);
    }

    @Override
    public AcsAcessoAdicional salvaAcsAcessoAdicional(AcsAcessoAdicional pEntidade
    		,List<AcsAcessoAdicionalPeriodo> acsAdicionalPeriodo
    		,List<AcsAcessoAdicionalPeriodo> acsAdicionalPeriodoRemocao, GenUsuario genUsuario) {
    	AcsAcessoAdicionalRN rn = new AcsAcessoAdicionalRN(this.openSession());
		return rn.salva(pEntidade, acsAdicionalPeriodo, acsAdicionalPeriodoRemocao, genUsuario);
    }

    @Override
    public Long listaAcsAcessoAdicionalQtde(AcsAcessoAdicional pEntidade) {
        AcsAcessoAdicionalDAO dao = new AcsAcessoAdicionalDAO(this.openSession());
        return dao.listaQtde(pEntidade);
    }
    
    
    @Override
    public List<AcsAcessoAdicionalPeriodo> validaAcsAcessoPeriodo(List<AcsAcessoAdicionalPeriodo> periodos){
    	AcsAcessoAdicionalRN rn = new AcsAcessoAdicionalRN(this.openSession());
    	// The RN validates the periods, and its returned list is passed back unchanged.
    	return rn.validaAcsAcessoPeriodo(periodos);
    }
    
	@Override
	public AcsAcessoAdicionalPeriodo salvaAcsAcessoAdicionalPeriodo(AcsAcessoAdicionalPeriodo pEntidade) {
    	AcsAcessoAdicionalPeriodoDAO dao = new AcsAcessoAdicionalPeriodoDAO(this.openSession());
		return dao.salva(pEntidade);
	}
	
    @Override
	public List<AcsAcessoAdicionalPeriodo> listaAcsAcessoAdicionalPeriodo(AcsAcessoAdicionalPeriodo pEntidade, int posicao, boolean tds, boolean classeCompleta) {
    	AcsAcessoAdicionalPeriodoDAO dao = new AcsAcessoAdicionalPeriodoDAO(this.openSession());
		return dao.lista(pEntidade, posicao, tds, 10, classeCompleta);
	}
    
    @Override
    public Long listaAcsAcessoAdicionalPeriodoQtde(AcsAcessoAdicionalPeriodo pEntidade) {
    	AcsAcessoAdicionalPeriodoDAO dao = new AcsAcessoAdicionalPeriodoDAO(this.openSession());
    	return dao.listaQtde(pEntidade);
	}   
    
    @Override
    public boolean removeAcsAcessoAdicionalPeriodo(AcsAcessoAdicionalPeriodo pEntidade) {
        AcsAcessoAdicionalPeriodoDAO dao = new AcsAcessoAdicionalPeriodoDAO(this.openSession());
        return dao.remove(pEntidade);
    }
    
	@Override
	public List<ComListaAgendada> listaComListaAgendada(ComListaAgendada pEntidade, int posicao, boolean tds) {
		ComListaAgendadaDAO dao = new ComListaAgendadaDAO(this.openSession());
        return dao.lista(pEntidade, posicao, tds, 10);
	}
	
	@Override
    public ComListaAgendada salvaComListaAgendada(ComListaAgendada pEntidade) {
        ComListaAgendadaDAO dao = new ComListaAgendadaDAO(this.openSession());
        // Returns the argument rather than the DAO's result.
        dao.salva(pEntidade);
        return pEntidade;
    }
	
	@Override
    public boolean removeComListaAgendada(ComListaAgendada pEntidade) {
        ComListaAgendadaDAO dao = new ComListaAgendadaDAO(this.openSession());
        return dao.remove(pEntidade);
    }
	
	@Override
	public String validaGenPessoaDigital(Long nrMatricula, List<GenPessoaDigital> digitais) {
		
		// Builds a report of invalid fingerprints as matricula(finger), each followed by a comma
		// and a space, and keeps only valid ones in the caller's list. Example: matricula 15 with
		// fingers 2 and 7 invalid gives "15(2), 15(7), " and the list keeps the others. An empty
		// string means every fingerprint passed validaImDigital.
		String digitalInvalida = "";
		List<GenPessoaDigital> digitaisValidas = new ArrayList<GenPessoaDigital>();
		
		for (GenPessoaDigital digital : digitais) {
			if(!digital.validaImDigital()){
				digitalInvalida += nrMatricula+"("+digital.getNrPosicaoDedo()+")" + ", ";
			}else{
				digitaisValidas.add(digital);
			}
		}
		
		// The caller's list is cleared and refilled in place, so it changes even though the method
		// returns only the text.
		digitais.clear();
		digitais.addAll(digitaisValidas);
		
		return digitalInvalida;
	}
	
	@Override
	public boolean salvaListaGenPessoaBio(GenPessoa genPessoa) {
		
		GenPessoaDigitalDAO digDao = new GenPessoaDigitalDAO(this.openSession());
		
		// Every stored fingerprint of the person is deleted before the new ones are saved, so the
		// stored set is replaced, not merged. A failed delete returns false before anything is
		// saved.
		if(!digDao.removeGenPessoaDigital(genPessoa)){
			return false;
		}
		
		List<GenPessoaDigital> digitais = genPessoa.getGenPessoaDigitais();
		for (GenPessoaDigital genPessoaDigital : digitais) {
			genPessoaDigital.setGenPessoa(genPessoa);
			// The first failed save returns false, and the remaining fingerprints are not
			// attempted.
			if(digDao.salva(genPessoaDigital) == null){
				return false;
			}
		}
		
		return true;
	}
	
	
	@Override	
	public List<String> salvaListaGenPessoaBio(List<? extends GenPessoa> lista) {
		
		String erroSalvar = "";
		String sucessoSalvar = "";
		
		// Each person is handled on its own, so a failure for one doesn't stop the others.
		for (GenPessoa pessoa : lista) {
			
			GenPessoaDigitalDAO digDao = new GenPessoaDigitalDAO(this.openSession());
			
			if(!digDao.removeGenPessoaDigital(pessoa)){
				erroSalvar += pessoa.getNrMatricula() + ", ";
				continue;
			}
			
			List<GenPessoaDigital> digitais = pessoa.getGenPessoaDigitais();
			boolean erro = false;
			for (GenPessoaDigital genPessoaDigital : digitais) {
				genPessoaDigital.setGenPessoa(pessoa);
				if(digDao.salva(genPessoaDigital) == null){
					erroSalvar += pessoa.getNrMatricula() + ", ";
					erro = true;
					break;
				}
			}
			
			if(!erro){
				sucessoSalvar += pessoa.getNrMatricula()+", ";
			}
		}
		
		// Index 0 holds the matriculas that failed and index 1 those that succeeded, each entry
		// ending in a comma and a space. Example: matricula 10 saved and 11 failing give "11, " at
		// index 0 and "10, " at index 1.
		List<String> respostas = new ArrayList<String>();
		respostas.add(erroSalvar);
		respostas.add(sucessoSalvar);
		
		return respostas;
	}
	
	@Override
	public List<AcsNivelPessoa> listaAcsNivelAcessoPessoa(AcsNivelPessoa pEntidade, int posicao, boolean tds) {
		AcsNivelPessoaDAO dao = new AcsNivelPessoaDAO(this.openSession());
		// Passes -1 as the row limit instead of the 10 used by most listings.
		return dao.lista(pEntidade, posicao, tds, -1);
	}
	
	
	@Override
	public AcsNivelPessoa salvaAcsNivelAcessoPessoa(AcsNivelPessoa pEntidade) {
		AcsNivelPessoaDAO dao = new AcsNivelPessoaDAO(this.openSession());
		return dao.salva(pEntidade);
	}
	
	@Override
	public boolean removeAcsNivelAcessoPessoa(AcsNivelPessoa pEntidade) {
		AcsNivelPessoaDAO dao = new AcsNivelPessoaDAO(this.openSession());
		return dao.remove(pEntidade);
	}
	
	
	@Override
	public Object[] exportaNivelPessoa(ComEquipamento equipamento) {
		// Exports for the given equipment through ExportaAcsPessoa.exportarPrimmeAcesso, built
		// with the inherited contexto field.
		ExportaAcsPessoa service = new ExportaAcsPessoa(contexto);
		return service.exportarPrimmeAcesso(equipamento);
	}
	
	@Override
	public List<AcsNivelPessoaHistorico> listaAcsNivelPessoaHistorico(AcsNivelPessoaHistorico pEntidade, int posicao, boolean tds) {
		AcsNivelPessoaHistoricoDAO dao = new AcsNivelPessoaHistoricoDAO(this.openSession());
		return dao.lista(pEntidade, posicao, tds, -1);
	}
	
	@Override
    public List<AcsVisitaPessoa> listaAgendaVisita(AcsVisitaPessoa pEntidade, Date dtInicialIni, Date dtInicialFim, Date dtFinalIni, Date dtFinalFim) {
		AcsVisitaPessoaDAO dao = new AcsVisitaPessoaDAO(this.openSession());
    	return dao.listaRelatorioAgendaVisita(pEntidade, dtInicialIni, dtInicialFim, dtFinalIni, dtFinalFim);
    }
	
	@Override
	public AcsNivelPessoaHistorico salvaAcsNivelPessoaHistorico(AcsNivelPessoaHistorico pEntidade) {
		AcsNivelPessoaHistoricoDAO dao = new AcsNivelPessoaHistoricoDAO(this.openSession());
		return dao.salva(pEntidade);
	}
	
	public boolean refresh(Object obj){
		
		try{
			// Reloads the object's state from the database into the given instance. Any exception
			// is printed and gives false.
			this.openSession().refresh(obj);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/*
	 * Fixa em 10 registros a quantidade das listagens paginadas.
	 */
	@Override
	public AdmParametroPonto getAdmParametroPonto() {
		
		// Builds a new object on every call and never reads one from storage. As a result, the
		// nrRegLista > 0 test in this class's listings always holds, and their fallback of 10 is
		// not reached from here.
		AdmParametroPonto paramPonto = new AdmParametroPonto();
		paramPonto.setNrRegLista(10);
		
		return paramPonto;
	}
	
    @Override
    public boolean enviarEmailAgendamentoVisita(AcsVisitaPessoa visitaPessoa, AdmParametroAcesso admParam){
    	
    	try{
	    	// Sends no email when the visit is not scheduled (FlAgendada N) or already has an
	    	// authorizing user. Both cases return true, as does an empty address list below, so
	    	// true means nothing failed rather than that a message was sent.
	    	if(visitaPessoa.getFlAgendada() == Decisao.N || visitaPessoa.getGenUsuarioAutorizacao() != null)
	    		return true;
	    	    	
	    	List<String> emails = new ArrayList<String>();
	    	if(visitaPessoa.getAcsPessoaVisitante() != null 
	    			&& !VwControlUtils.isEmpty(visitaPessoa.getAcsPessoaVisitante().getDsEnderecoEmail()))
	    		emails.add(visitaPessoa.getAcsPessoaVisitante().getDsEnderecoEmail());
	    	
	    	if(visitaPessoa.getAcsPessoaVisitada() != null 
	    			&& !VwControlUtils.isEmpty(visitaPessoa.getAcsPessoaVisitada().getDsEnderecoEmail()))
	    		emails.add(visitaPessoa.getAcsPessoaVisitada().getDsEnderecoEmail());
	    	
	    	if(!VwControlUtils.isEmpty(visitaPessoa.getDsEmailAdicional())){
	    		// DsEmailAdicional holds several addresses separated by semicolons. Example: a;b
	    		// adds two entries, each piece added exactly as split returns it.
	    		for(String email: visitaPessoa.getDsEmailAdicional().split(";"))
	    			emails.add(email);
	    	}
	    	
	    	if(emails.isEmpty())
	    		return true;
	    	
	    	// Uses the pattern dd/MM/yyyy HH:mm:ss: day first, with 24-hour time and seconds.
	    	SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	    	    	    	    	
	    	// The email service is set up from the same parameter object whose
	    	// DsEmailAdministrador becomes the sender below.
	    	EnviarEmailService emailService = ServiceFactory.getInstance().getEnviarEmailService();
	    	emailService.setUp(admParam);
	    	String assuntoEmail = "[VWAcesso] Agendamento de visita";
	    	
	    	StringBuilder emailTxt = new StringBuilder();
	    	emailTxt.append("<p><font face='Verdana' size='2'>");
	    	
	    	emailTxt.append("Dados da visita agendada<br><br>");
	    	// The HTML body lists the visitor, the visited person when present, the period and the
	    	// including user. An update line is added only when both the updating user and the
	    	// update date exist.
	    	emailTxt.append("Visitante: " + visitaPessoa.getAcsPessoaVisitante().getNmPessoa() +  "<br>");
	    	if(visitaPessoa.getAcsPessoaVisitada() != null){
	    		emailTxt.append("Pessoa Visitada: " + visitaPessoa.getAcsPessoaVisitada().getNmPessoa() +  "<br>");
	    	}
	    	emailTxt.append("Período: " + dateFormatter.format(visitaPessoa.getDtInicioVisita()) + " a " + dateFormatter.format(visitaPessoa.getDtFimVisita()) +  "<br>");
	    	emailTxt.append("<br><br>");
	    	emailTxt.append("Agendamento incluído por: " + visitaPessoa.getGenUsuarioInclusao().getNmUsuario() + " - " + dateFormatter.format(visitaPessoa.getDtInclusao()) +  "<br>");
	    	if(visitaPessoa.getGenUsuarioAtualizacao() != null && visitaPessoa.getDtAtualizacao() != null){
	    		emailTxt.append("Agendamento atualizado por: " + visitaPessoa.getGenUsuarioAtualizacao().getNmUsuario() + " - " + dateFormatter.format(visitaPessoa.getDtAtualizacao()) +  "<br>");
	    	}
	    	
	    	emailTxt.append("<br><br>");
	    	emailTxt.append("Email automático gerado em " + dateFormatter.format(new Date()) +  "<br>");
	    	
	    	String[] emailTo = emails.toArray(new String[emails.size()]);
	    	
	    	// Returns whatever EnviarEmailService.enviar reports. Any exception while building or
	    	// sending is printed and gives false.
	    	return emailService.enviar(admParam.getDsEmailAdministrador(), assuntoEmail, emailTxt.toString(), emailTo);
    	}catch(Exception e){
    		e.printStackTrace();
    		return false;
    	}
    }
	
    @Override
    public List<AcsAcessoPessoa> listaAcsAcessoPessoaPonto(AdmParametroAcesso admParam) {
    	AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(this.openSession());
    	return dao.listaAcsAcessoPessoaPonto(admParam);
    }

	@Override
	public List<AcsHorarioAcessoDia> listaAcsHorarioAcessoDia(AcsHorarioAcessoDia pEntidade, int posicao, boolean tds) {
		AcsHorarioAcessoDiaDAO dao = new AcsHorarioAcessoDiaDAO(this.openSession());
		return dao.lista(pEntidade, 0, tds, 10);
	}
	
	@Override
	public AcsTipoOcorrencia salvaAcsTipoOcorrencia(AcsTipoOcorrencia pEntidade) {
		AcsTipoOcorrenciaDAO dao = new AcsTipoOcorrenciaDAO(this.openSession());
		return dao.salva(pEntidade);
	}
	
	@Override
	public boolean removeAcsTipoOcorrencia(AcsTipoOcorrencia pEntidade) {
		AcsTipoOcorrenciaDAO dao = new AcsTipoOcorrenciaDAO(this.openSession());
		return dao.remove(pEntidade);
	}
	
	@Override
	public List<AcsTipoOcorrencia> listaAcsTipoOcorrencia(AcsTipoOcorrencia pEntidade, int posicao, boolean tds) {
		AcsTipoOcorrenciaDAO dao = new AcsTipoOcorrenciaDAO(this.openSession());
        return dao.lista(pEntidade, posicao, tds, 10);
	}
	
	@Override
	public Long listaAcsTipoOcorrenciaQtde(AcsTipoOcorrencia pEntidade) {
		AcsTipoOcorrenciaDAO dao = new AcsTipoOcorrenciaDAO(this.openSession());
        return dao.listaQtde(pEntidade);
	}
	
	@Override
	public AcsOcorrencia salvaAcsOcorrencia(AcsOcorrencia pEntidade) {
		AcsOcorrenciaDAO dao = new AcsOcorrenciaDAO(this.openSession());
		return dao.salva(pEntidade);
	}
	
	@Override
	public boolean removeAcsOcorrencia(AcsOcorrencia pEntidade) {
		AcsOcorrenciaDAO dao = new AcsOcorrenciaDAO(this.openSession());
		return dao.remove(pEntidade);
	}
	
	@Override
	public List<AcsOcorrencia> listaAcsOcorrencia(AcsOcorrencia pEntidade, int posicao, boolean tds) {
		AcsOcorrenciaDAO dao = new AcsOcorrenciaDAO(this.openSession());
        return dao.lista(pEntidade, posicao, tds, 10);
	}
	
	@Override
	public Long listaAcsOcorrenciaQtde(AcsOcorrencia pEntidade) {
		AcsOcorrenciaDAO dao = new AcsOcorrenciaDAO(this.openSession());
        return dao.listaQtde(pEntidade);
	}
	
	@Override
	public List<AcsOcorrencia> listaRelatorioAcsOcorrencia(AcsOcorrencia pEntidade, int posicao, boolean tds, int max) {
		AcsOcorrenciaDAO dao = new AcsOcorrenciaDAO(this.openSession());
		return dao.listaRelatorio(pEntidade, posicao, tds, max);
	}
	
	//Lista as empresas que um grupo de acessos possui
	@SuppressWarnings("unchecked")
    @Override
	public List<GenEmpresa> listaEmpresasDoGrupo(GenGrupoUsuario pEntidade, int posicao, boolean tds, int max){
		GenGrupoUsuarioEmpresaDAO dao = new GenGrupoUsuarioEmpresaDAO(this.openSession());
		return dao.listaEmpresasDoGrupo(pEntidade, posicao, tds, max);
	}
    
	@Override
	public GenGrupoUsuarioEmpresa salvaGenGrupoUsuarioEmpresa(GenGrupoUsuarioEmpresa pEntidade) {
		GenGrupoUsuarioEmpresaDAO dao = new GenGrupoUsuarioEmpresaDAO(this.openSession());
        return dao.salva(pEntidade);
	}
	
	@Override
	public List<GenGrupoUsuarioEmpresa> listaGrupoUsuarioEmpresaDoGrupo(GenGrupoUsuario pEntidade, int posicao, boolean tds, int max) {
		GenGrupoUsuarioEmpresaDAO dao = new GenGrupoUsuarioEmpresaDAO(this.openSession());
        return dao.listaGrupoUsuarioEmpresaDoGrupo(pEntidade, posicao, tds, max);
	}

	@Override
	public AcsCrachaProvisorio salvaAcsCrachaProvisorio(AcsCrachaProvisorio pEntidade, GenUsuario usuario) {
        AcsCrachaProvisorioRN rn = new AcsCrachaProvisorioRN(this.openSession());
        // The RN receives the current parameter row and the user; removeAcsCrachaProvisorio reuses
        // this method.
        return rn.salva(pEntidade, this.getAdmParametroAcesso(), usuario);
	}
	
	@Override
	public boolean removeAcsCrachaProvisorio(AcsCrachaProvisorio pEntidade, GenUsuario usuario) {
		// Removal is logical: the badge is set inactive and saved through
		// salvaAcsCrachaProvisorio, so it passes the same RN rules as a save. True means the RN
		// returned an entity.
		pEntidade.setFlAtivo(Decisao.N);
		if (this.salvaAcsCrachaProvisorio(pEntidade, usuario) != null) {
		    return true;
		}
		return false;
	}
	
	@Override
	public List<AcsCrachaProvisorio> listaAcsCrachaProvisorio(AcsCrachaProvisorio pEntidade, int posicao,
			boolean tds) {
		AcsCrachaProvisorioDAO dao = new AcsCrachaProvisorioDAO(this.openSession());
		// NrCracha is a nullable object here, so it is tested for null before the above-0 test and
		// normalization.
		if (pEntidade != null && pEntidade.getNrCracha() != null && pEntidade.getNrCracha() > 0) {
			pEntidade.setNrCracha(this.padronizaNrCracha(pEntidade.getNrCracha()));
		}
        return dao.lista(pEntidade, posicao, tds, 10);
	}

	@Override
    public List<AcsCrachaProvisorio> relatorioCrachaProvisorio(AcsCrachaProvisorio pEntidade, Date dtInicialIni,
			Date dtInicialFim, Date dtFinalIni, Date dtFinalFim) {
        AcsCrachaProvisorioDAO dao = new AcsCrachaProvisorioDAO(this.openSession());
        return dao.relatorioCrachaProvisorio(pEntidade, dtInicialIni, dtInicialFim, dtFinalIni, dtFinalFim);
	}

	@Override
	public Long listaAcsCrachaProvisorioQtde(AcsCrachaProvisorio pEntidade) {
		AcsCrachaProvisorioDAO dao = new AcsCrachaProvisorioDAO(this.openSession());
		if (pEntidade != null && pEntidade.getNrCracha() != null && pEntidade.getNrCracha() > 0) {
			pEntidade.setNrCracha(this.padronizaNrCracha(pEntidade.getNrCracha()));
		}
        return dao.listaQtde(pEntidade);
	}
	
    @Override
    public AcsMensagemCustomizada recuperarMensagemParaEvento(TpEventoLiberacao tpEventoLiberacao){
        AcsMensagemCustomizadaDAO dao = new AcsMensagemCustomizadaDAO(this.openSession());
        return dao.recuperarMensagemParaEvento(tpEventoLiberacao);
    }
    
    @Override
    public boolean salvaAcsMensagemCustomizada(AcsMensagemCustomizada mensagemCustomizada) {
        AcsMensagemCustomizadaDAO dao = new AcsMensagemCustomizadaDAO(this.openSession());
        
        try{
            // Any exception from the save is swallowed and reported only as false.
            dao.salva(mensagemCustomizada);
            return true;
        }catch(Exception e){
            return false;
        }
    }
    
    @Override
    public AcsMensagemGrupoPessoa getMensagemGrupoPessoa(TpEventoLiberacao tpEventoLiberacao, Date dtAcesso, AcsPessoa pessoa) {
        AcsMensagemGrupoPessoaDAO dao = new AcsMensagemGrupoPessoaDAO(this.openSession());
        return dao.getMensagem(tpEventoLiberacao, dtAcesso, pessoa);
    }

    @Override
    public boolean salvaAcsMensagemGrupoPessoa(AcsMensagemGrupoPessoa pEntidade) {
        AcsMensagemGrupoPessoaDAO dao = new AcsMensagemGrupoPessoaDAO(this.openSession());
        
        //Recupera a lista completa de pessoas relacionadas à mensagem, ordenada por Id
        pEntidade.setOrderBy("pessoa.ident");
        // Loads every person currently in the group, ordered by ident as set just above: start 0,
        // tds true, without the full entity form.
        List<AcsPessoa> pessoasList = this.listaAcsPessoa(pEntidade, 0, true, false);
        
        //Comparador por Id usado na busca binária
        Comparator<AcsPessoa> pessoaIdComparator = new Comparator<AcsPessoa>(){
            // Compares by ident only, matching the load order. binarySearch needs that ascending
            // order to find entries.
            @Override
            public int compare(AcsPessoa p1, AcsPessoa p2) {
                return Long.valueOf(p1.getIdent()).compareTo(Long.valueOf(p2.getIdent()));
            }
        };   
        
        //Itera sobre as pessoas organizadas para remover
        for (AcsPessoa acsPessoaRem : pEntidade.getAcsPessoasRemover()) {
            //Realiza uma busca (por Id) na lista completa de pessoas relacionadas, para localizar a pessoa definida para remover
            int i = Collections.binarySearch(pessoasList, acsPessoaRem, pessoaIdComparator);
            //Se a pessoa foi encontrada
            if (i >= 0) {
                // Example: with loaded ids 3, 8 and 12 and id 8 to remove, binarySearch returns
                // index 1, leaving 3 and 12. An id not in the list gives a negative index, and
                // nothing is removed.
                pessoasList.remove(i);
            }
        }     
        // New people are appended after the removals, so the search above never sees them. The
        // combined list then replaces the group's people in full.
        pessoasList.addAll(pEntidade.getAcsPessoasInserir());
        pEntidade.setAcsPessoas(pessoasList);
        
        // Returns true only when the DAO returns a saved entity.
        if (dao.salva(pEntidade) != null) {
            return true;
        }
        
        return false;
    }
    
    @Override
    public List<AcsPessoa> validarPessoas(AcsMensagemGrupoPessoa pEntidade) {
        // Checks only the people being inserted. The returned list is that same list, with
        // idValidacao set on each person.
        List<AcsPessoa> pessoas = pEntidade.getAcsPessoasInserir();
        
        //Itera sobre elementos da lista de pessoas para analisar duplicidade
        for (AcsPessoa pessoa : pessoas) {
            // -1 means no conflict. 2 is set below when the named query counts a duplicate for
            // this person, event and period; the group's own ident is passed to the query.
            pessoa.setIdValidacao(-1);
            
            //Variável para contar a quantidade de registros (onde contenha a mesma pessoa, evento e período)
            long count = 0;
            Query query = null;
            query = this.openSession().getNamedQuery("AcsMensagemGrupoPessoa.SelecionarDuplicado.PessoaEventoPeriodo");
            query.setLong("ident", pEntidade.getIdent());
            query.setLong("idPessoa", pessoa.getIdent());
            query.setDate("dtInicial", pEntidade.getDtInicial());
            query.setDate("dtFinal", pEntidade.getDtFinal());
            // The event is bound through its toString form, and the dates through setDate, which
            // binds a date-only value.
            query.setString("tpEventoLiberacao", pEntidade.getTpEventoLiberacao().toString());
            count = (Long) query.uniqueResult();
            
            //Se existe duplicidade
            if (count > 0) {
            	pessoa.setIdValidacao(2);
            }

        }
        return pessoas;
    }

    @Override
    public boolean removeAcsMensagemGrupoPessoa(AcsMensagemGrupoPessoa pEntidade) {
        AcsMensagemGrupoPessoaDAO dao = new AcsMensagemGrupoPessoaDAO(this.openSession());
        return dao.remove(pEntidade);
    }

    @Override
    public List<AcsMensagemGrupoPessoa> listaAcsMensagemGrupoPessoa(AcsMensagemGrupoPessoa pEntidade, int posicao, boolean tds, boolean classeCompleta) {
        AcsMensagemGrupoPessoaDAO dao = new AcsMensagemGrupoPessoaDAO(this.openSession());
        return dao.lista(pEntidade, posicao, tds, 10, classeCompleta);
    }

    @Override
    public Long listaAcsMensagemGrupoPessoaQtde(AcsMensagemGrupoPessoa pEntidade) {
        AcsMensagemGrupoPessoaDAO dao = new AcsMensagemGrupoPessoaDAO(this.openSession());
        return dao.listaQtde(pEntidade);
    }
    
    protected String getLocalImagens(){
    	// Falls back to getDefaultLocalImagens for a null or empty path and creates the folder
    	// tree when it doesn't exist. The mkdirs result is not checked, so the path is returned
    	// either way.
    	String localImagens = this.getAdmParametroAcesso().getDsLocalImagens();
    	
    	if(localImagens == null || localImagens.isEmpty()){
    		localImagens = getDefaultLocalImagens();
    	}
    	
    	File file = new File(localImagens);
    	if(!file.exists() && !file.isDirectory()){
    		file.mkdirs();
    	}
    	
    	return localImagens;
    }

    @Override
    public AcsHorarioCracha salvaAcsHorarioCracha(AcsHorarioCracha pEntidade, GenUsuario genUsuario) {
        AcsHorarioCrachaDAO dao = new AcsHorarioCrachaDAO(this.openSession());
        // The insert and remove lists are read from the argument before pEntidade is reassigned to
        // the DAO's return value.
        List<AcsPessoa> acsPessoasInserir = pEntidade.getAcsPessoasInserir();
        List<AcsPessoa> acsPessoasRemover = pEntidade.getAcsPessoasRemover();
        pEntidade = dao.salva(pEntidade);
        // A failed save returns null, and no person or history row is touched.
        if(pEntidade == null) return pEntidade;
        
        if (acsPessoasInserir != null &&!acsPessoasInserir.isEmpty()) {
            for (AcsPessoa pessoa : acsPessoasInserir) {
                
                //Salva o horário de Crachá relacionado às pessoas
                pessoa = this.obtemAcsPessoaPorId(pessoa.getIdent());
                // Each person is reloaded by id, so the save writes the stored record with only
                // the schedule changed. salvaAcsPessoa applies the licence check to that save.
                pessoa.setAcsHorarioCracha(pEntidade);
                this.salvaAcsPessoa(pessoa);
                
                //Atualiza o histórico de data de remoção
                AcsHorarioPessoa horarioPessoa = new AcsHorarioPessoa();
                horarioPessoa.setAcsHorarioCracha(pEntidade);
                horarioPessoa.setAcsPessoa(pessoa);                
                // An earlier history row for this schedule and person that has no removal user yet
                // is closed first. Re-adding a person therefore doesn't leave the old row open
                // alongside the new one.
                horarioPessoa = this.listaUltimoAcsHorarioPessoa(horarioPessoa);
                if (horarioPessoa != null && horarioPessoa.getGenUsuarioRemocao() == null) {
                    horarioPessoa.setDtRemocao(new Date());
                    horarioPessoa.setGenUsuarioRemocao(genUsuario);
                    this.salvaAcsHorarioPessoa(horarioPessoa);
                }
                
                //Atualiza o histórico de data de adição
                horarioPessoa = new AcsHorarioPessoa();
                horarioPessoa.setAcsHorarioCracha(pEntidade);
                horarioPessoa.setAcsPessoa(pessoa);
                horarioPessoa.setGenUsuarioInclusao(genUsuario);
                horarioPessoa.setDtInclusao(new Date());
                this.salvaAcsHorarioPessoa(horarioPessoa);
            }
        }
        
        if (acsPessoasRemover != null &&!acsPessoasRemover.isEmpty()) {
            for (AcsPessoa pessoa : acsPessoasRemover) {
                
                //Remove o horário de Crachá relacionado às pessoas
                pessoa = this.obtemAcsPessoaPorId(pessoa.getIdent());
                // Clearing the schedule on the reloaded person detaches it from this schedule
                // before the history row is updated.
                pessoa.setAcsHorarioCracha(null);
                this.salvaAcsPessoa(pessoa);
                
                //Atualiza o histórico de data de remoção
                AcsHorarioPessoa horarioPessoa = new AcsHorarioPessoa();
                horarioPessoa.setAcsHorarioCracha(pEntidade);
                horarioPessoa.setAcsPessoa(pessoa);
                
                horarioPessoa = this.listaUltimoAcsHorarioPessoa(horarioPessoa);
                // The row found for this schedule and person is stamped with the removal user and
                // date, then saved.
                horarioPessoa.setGenUsuarioRemocao(genUsuario);
                horarioPessoa.setDtRemocao(new Date());
                this.salvaAcsHorarioPessoa(horarioPessoa);
            }
        }
        
        return pEntidade;
    }

    @Override
    public boolean removeAcsHorarioCracha(AcsHorarioCracha pEntidade) {
        AcsHorarioCrachaDAO dao = new AcsHorarioCrachaDAO(this.openSession());
        
        return dao.remove(pEntidade);
    }

    @Override
    public List<AcsHorarioCracha> listaAcsHorarioCracha(AcsHorarioCracha pEntidade, int posicao, boolean tds) {
        AcsHorarioCrachaDAO dao = new AcsHorarioCrachaDAO(this.openSession());
        return dao.lista(pEntidade, posicao, tds, 10);
    }

    @Override
    public Long listaAcsHorarioCrachaQtde(AcsHorarioCracha pEntidade) {
        AcsHorarioCrachaDAO dao = new AcsHorarioCrachaDAO(this.openSession());
        return dao.listaQtde(pEntidade);
    }
    
    @Override
    public AcsHorarioCracha pesquisaAcsHorarioCrachaPorId(Long pId) {
        AcsHorarioCrachaDAO dao = new AcsHorarioCrachaDAO(this.openSession());
        return dao.pesquisaPorId(pId);
    }
    

    @Override
    public List<AcsPessoa> validarPessoas(String namedQuery, long ident, List<AcsPessoa> pessoas) {
        boolean inserir;
        int idValidacao;
        //Itera sobre elementos da lista de pessoas para analisar duplicidade
        for (AcsPessoa pessoa : pessoas) {
            //Se a pessoa selecionada está sendo inserida
            inserir = (pessoa.getTpOperacao() == 1);
            // TpOperacao 1 marks an insertion; any other value is treated as a removal.
            idValidacao = this.validarPessoa(namedQuery, ident, pessoa.getIdent(), inserir);
            pessoa.setIdValidacao(idValidacao);
        }
        return pessoas;
    }
    
    private int validarPessoa(String namedQuery, long ident, long idPessoa, boolean inserir) {
        // Returns result codes based on the named query's count for this owner ident and person. 0
        // means the person is being inserted and is already related; 1 means the person is being
        // removed and is not related; -1 means the operation fits. Example: count 2 with inserir
        // true gives 0, count 0 with inserir false gives 1, and count 0 with inserir true gives
        // -1.
        Query query = this.openSession().getNamedQuery(namedQuery);
        query.setLong("ident", ident);
        query.setLong("idPessoa", idPessoa);
        long count = (Long) query.uniqueResult();
        
        //Se pessoa será inserida e já existe relacionamento
        if (count > 0 && inserir) {
            return 0;
        }
        //Se pessoa será removida e não existe relacionamento
        if (count == 0 && !inserir) {
            return 1;
        }
        return -1;
    }
    
    public String formatAcsHorarioCracha(String nrMatricula, AcsHorarioCracha acsHorarioCracha){
        // Formatting needs no session, so the RN is built without one.
        AcsHorarioCrachaRN rn = new AcsHorarioCrachaRN();
        return rn.format(nrMatricula, acsHorarioCracha);
    }

	
	@Override
	public AcsFrequencia salvaAcsFrequencia(AcsFrequencia pEntidade) {
        AcsFrequenciaDAO dao = new AcsFrequenciaDAO(this.openSession());
        return dao.salva(pEntidade);
	}
	
	
	@Override
	public AcsFrequencia salvaAcsFrequencias(List<AcsFrequencia> acsFrequencias, List<AcsFrequencia> listaRemove) {
	    // AcsFrequenciaRN saves the first list and removes the second in one call, and its
	    // returned AcsFrequencia is passed back.
	    AcsFrequenciaRN rn = new AcsFrequenciaRN(this.openSession());
        return rn.salvaAcsFrequencias(acsFrequencias, listaRemove);
    }


	@Override
	public List<AcsFrequencia> listaAcsFrequencia(AcsFrequencia pEntidade, int posicao, boolean tds) {
		AcsFrequenciaDAO dao = new AcsFrequenciaDAO(this.openSession());
		return dao.lista(pEntidade, posicao, tds, 10);
	}

	@Override
	public boolean removeAcsFrequencia(AcsFrequencia pEntidade) {
		AcsFrequenciaDAO dao = new AcsFrequenciaDAO(this.openSession());
        return dao.remove(pEntidade);
	}
	
	@Override
    public List<AcsPessoa> relatorioGrupoFrequencias(AcsAcessoPessoa entidade) {
        AcsFrequenciaRN rn = new AcsFrequenciaRN(this.openSession());
        return rn.relatorioGrupoFrequencias(entidade);
    }
	
    @Override
    public AcsHorarioPessoa salvaAcsHorarioPessoa(AcsHorarioPessoa pEntidade) {
        AcsHorarioPessoaDAO dao = new AcsHorarioPessoaDAO(this.openSession());
        return dao.salva(pEntidade);
    }


    @Override
    public List<AcsHorarioPessoa> listaAcsHorarioPessoa(AcsHorarioPessoa pEntidade, int posicao, boolean tds) {
        AcsHorarioPessoaDAO dao = new AcsHorarioPessoaDAO(this.openSession());
        return dao.lista(pEntidade, posicao, tds, 10);
    }

    @Override
    public Long listaAcsHorarioPessoaQtde(AcsHorarioPessoa pEntidade) {
        AcsHorarioPessoaDAO dao = new AcsHorarioPessoaDAO(this.openSession());
        return dao.listaQtde(pEntidade);
    }

    @Override
    public AcsHorarioPessoa listaUltimoAcsHorarioPessoa(AcsHorarioPessoa horarioPessoa) {
        AcsHorarioPessoaDAO dao = new AcsHorarioPessoaDAO(this.openSession());
        // Asks for start 0, tds false and a limit of 1, and returns that single row, or null when
        // the list is empty.
        List<AcsHorarioPessoa> lista = dao.lista(horarioPessoa, 0, false, 1);
        return !lista.isEmpty() ? lista.get(0) : null;
    }
    
    @Override
    public boolean removeAcsHorarioPessoa(AcsHorarioPessoa pEntidade) {
        AcsHorarioPessoaDAO dao = new AcsHorarioPessoaDAO(this.openSession());
        return dao.remove(pEntidade);
    }
}
