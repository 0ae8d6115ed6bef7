-- Dados para a ferramenta InsertAcessoAPartirLog com o log de exemplo insert-log.txt (rode depois de seed.sql).
-- Uma catraca 7x inativa em 10.177.0.31 (o IP que a ferramenta procura na linha do log) e a pessoa do cracha 3107001.
INSERT INTO COM_EQUIPAMENTO (nm_equipamento, nr_equipamento, nr_ip, nr_porta, fl_acesso, fl_ativo, fl_catraca, fl_veiculo, fl_bio_online, nr_tempo_liberacao, id_modelo_equipamento, id_tipo_comunicacao, id_local_trabalho)
  SELECT 'Catraca log 3107', 3107, '10.177.0.31', 3000, 'S', 'N', 'S', 'N', 'N', 5,
    (SELECT id_modelo_equipamento FROM COM_MODELO_EQUIPAMENTO WHERE nm_modelo_equipamento='7X ACESSO'),
    (SELECT id_tipo_comunicacao FROM COM_TIPO_COMUNICACAO WHERE nm_tipo_comunicacao='TCP/IP'),
    (SELECT id_local_trabalho FROM GEN_LOCAL_TRABALHO WHERE ds_local_trabalho='Portaria 3101')
  FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM COM_EQUIPAMENTO WHERE nr_ip='10.177.0.31');
INSERT INTO GEN_PESSOA (tp_pessoa, nm_pessoa, nr_matricula, nr_cracha, fl_ativo, fl_lista_negra, fl_master, fl_funcionario, fl_visitante, id_local_trabalho)
  SELECT 0, 'Lia do Log', 3107001, 3107001, 'S', 'N', 'N', 'S', 'N', (SELECT id_local_trabalho FROM GEN_LOCAL_TRABALHO WHERE ds_local_trabalho='Portaria 3101')
  FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM GEN_PESSOA WHERE nr_cracha=3107001);
