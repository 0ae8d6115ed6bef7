-- Envio agendado da lista de acesso para a catraca 3101 daqui a 2 minutos (lido no inicio do Inspetor).
INSERT INTO COM_LISTA_AGENDADA (hr_envio, id_equipamento, fl_verifica_digital, tp_envio_email)
  SELECT now() + interval 2 minute,
    (SELECT id_equipamento FROM COM_EQUIPAMENTO WHERE nm_equipamento = 'Catraca 3101'), 'N', 'N'
  FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM COM_LISTA_AGENDADA);
